/*
 * Shows City.DataBean names as single-select rows in a RecyclerView. The selected row lives in
 * selectedPosition. A tap in MyViewHolder stores that row's position and reports it to the hosting
 * Context through ChangeStreet. It then redraws all rows, so onBindViewHolder highlights only the
 * chosen one.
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

public class StreetListAdapter extends RecyclerView.Adapter<StreetListAdapter.MyViewHolder> {

    public Context context;
    public List<City.DataBean> list;
    private ChangeStreet changeStreet;
    /**
     * -1 matches no position, so no row is highlighted until a tap or setSelectedPosition changes
     * it.
     */
    public int selectedPosition = -1;

    public StreetListAdapter(List<City.DataBean> list, Context context) {
        this.context = context;
        this.list = list;
        // The cast throws ClassCastException here if the Context passed in does not implement
        // ChangeStreet.
        changeStreet = (ChangeStreet) context;
    }

    @Override
    public StreetListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.street_list_item,
                parent, false);
        return new StreetListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StreetListAdapter.MyViewHolder holder, final int position) {
        holder.names.setText(list.get(position).getName());
        // Both branches are needed because holders are recycled: a view last bound as selected
        // must be cleared when reused for another row.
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView names;
        public LinearLayout left_list_ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            names = itemView.findViewById(R.id.names);
            left_list_ll = itemView.findViewById(R.id.street_list_ll);
            left_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the callback runs, so getSelectedPosition already returns the
                    // tapped row inside changeStreet.
                    selectedPosition = getAdapterPosition();
                    changeStreet.changeStreet(selectedPosition);
                    // Rebinds every row so the old selection is cleared and the tapped row gains
                    // the selected state.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only changes the field; rows redraw with the new highlight after the caller triggers a
     * rebind such as notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface ChangeStreet {
        void changeStreet(int position);
    }
}
