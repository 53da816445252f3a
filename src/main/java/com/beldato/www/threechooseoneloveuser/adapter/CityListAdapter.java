/*
 * Shows city names and highlights the chosen one. The hosting Context must implement ChangeCity,
 * because the constructor casts it to that interface. A tap stores the row's position, reports it
 * through the interface and redraws. onBindViewHolder derives each row's selected look from
 * selectedPosition, where -1 means no city is chosen.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.City;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.MyViewHolder> {


    public int selectedPosition = -1;

    public List<City.DataBean> list;

    public Context context;

    private ChangeCity changeCity;

    public CityListAdapter(List<City.DataBean> list, Context context) {
        this.context = context;
        this.list = list;
        // A Context that does not implement ChangeCity makes this cast throw ClassCastException.
        changeCity = (ChangeCity) context;
    }

    public interface ChangeCity {
        void changeCity(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView names;

        public LinearLayout left_list_ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            names = itemView.findViewById(R.id.names);
            left_list_ll = itemView.findViewById(R.id.city_list_ll);

            left_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so the position reflects the row's current place in the
                    // adapter.
                    selectedPosition = getAdapterPosition();
                    // The callback runs before the redraw, with selectedPosition already holding
                    // the new value.
                    changeCity.changeCity(selectedPosition);
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.names.setText(list.get(position).getName());
        if (selectedPosition == position) {
            holder.left_list_ll.setSelected(true);
        } else {
            holder.left_list_ll.setSelected(false);
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Does not redraw; the caller must notify before the highlight moves.
        this.selectedPosition = selectedPosition;
    }


    /**
     * With isRefresh true the rows are replaced by allList; otherwise allList is appended. Both
     * act on the list object passed to the constructor, so the caller's list changes too.
     */
    public void isClear(boolean isRefresh, List<City.DataBean> allList) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(allList);
        notifyDataSetChanged();
    }
}
