/*
 * Lists City.DataBean names in a RecyclerView and lets one row at a time be marked selected. A tap
 * records the row in selectedPosition and passes it to the Context through the ChangeVillage
 * callback. notifyDataSetChanged then makes onBindViewHolder refresh the selected state of every
 * visible row.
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

public class VillageListAdapter extends RecyclerView.Adapter<VillageListAdapter.MyViewHolder> {

    public Context context;
    public List<City.DataBean> list;
    private ChangeVillage changeVillage;
    /**
     * -1 stands for no selection; no valid position equals it, so all rows bind unselected at
     * first.
     */
    public int selectedPosition = -1;

    public VillageListAdapter(List<City.DataBean> list, Context context) {
        this.context = context;
        this.list = list;
        // The Context must implement ChangeVillage, otherwise this cast fails with
        // ClassCastException when the adapter is built.
        changeVillage = (ChangeVillage) context;
    }

    @Override
    public VillageListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.village_list_item,
                parent, false);
        return new VillageListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VillageListAdapter.MyViewHolder holder, final int position) {
        holder.names.setText(list.get(position).getName());
        // Setting the state in both branches keeps recycled views from carrying a stale highlight
        // from an earlier row.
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
            left_list_ll = itemView.findViewById(R.id.village_list_ll);
            left_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updated before changeVillage is called, so the callback sees the new value
                    // through getSelectedPosition.
                    selectedPosition = getAdapterPosition();
                    changeVillage.changeVillage(selectedPosition);
                    // A full rebind is what moves the highlight: the previously selected row binds
                    // again with setSelected(false).
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw by itself; call a notify method afterwards for the list to show the change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface ChangeVillage {
        void changeVillage(int position);
    }
}
