/*
 * Lists regions by name with single selection, working like the province list. A tap stores the
 * position, reports it through ChangeRegion, and redraws all rows. isClear replaces or extends the
 * held list in place and redraws. The host Context must implement ChangeRegion.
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

/**
 * 区域列表适配器
 */

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.MyViewHolder> {
    /**
     * -1 means no region is selected. isClear does not reset it, so after new data it points at
     * whatever row now has that index.
     */
    public int selectedPosition = -1;
    public Context context;
    /**
     * The data list is used in place. isClear mutates this same object, so a list passed to the
     * constructor sees those changes.
     */
    public List<City.DataBean> list;
    private ChangeRegion changeRegion;

    public RegionListAdapter(List<City.DataBean> list, Context context) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException if the Context does not implement ChangeRegion.
        this.changeRegion = (ChangeRegion) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.names.setText(list.get(position).getName());
        // The highlight is recomputed on each bind from selectedPosition alone.
        if (selectedPosition == position) {
            //选中的状态
            holder.left_list_ll.setSelected(true);
        } else {
            //正常的状态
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
            this.names = itemView.findViewById(R.id.names);
            this.left_list_ll = itemView.findViewById(R.id.region_list_ll);
            //类似于使用Listview的点击事件
            left_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Becomes -1 (NO_POSITION) if the tap lands while the row is being removed or
                    // laid out. That -1 is then passed to the host as well.
                    selectedPosition = getAdapterPosition();
                    changeRegion.changeRegion(selectedPosition);
                    // The full refresh clears the old highlight along with drawing the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify. Call a refresh afterwards to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public interface ChangeRegion {
        void changeRegion(int p);
    }

    /**
     * Appends the given rows, first emptying the held list when isClear is true. For example,
     * holding 5 rows, isClear(false, 3 rows) shows 8, and isClear(true, 3 rows) shows 3. Passing
     * the held list itself with true clears it before addAll, leaving no rows.
     */
    public void  isClear(boolean isClear, List<City.DataBean> list){
        if (isClear){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
