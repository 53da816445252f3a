/*
 * Left-hand category list showing each entry's name and a count badge. The selected flag lives in
 * each SingleClassification.DataBean rather than in the adapter. A tap marks exactly that entry
 * selected, redraws, and hands the entry's IndividualTypeDTOList to the ChangeCarBrand callback.
 * That is the item type SingleListAdapter displays. Without a callback, taps change nothing.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.SingleClassification;

import java.util.List;

/**
 * 左侧品牌.
 */

public class SingleClassificationListAdapter extends RecyclerView.Adapter<SingleClassificationListAdapter.MyViewHolder> {
    public Context context;
    public List<SingleClassification.DataBean> list;
    /**
     * May be null. In that case clicks are ignored entirely, including the selection change.
     */
    public ChangeCarBrand changeCarBrand;


    public SingleClassificationListAdapter(Context context, List<SingleClassification.DataBean> list, ChangeCarBrand changeCarBrand) {
        this.context = context;
        this.list = list;
        this.changeCarBrand = changeCarBrand;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carbrand_cartype_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.nums.setText(list.get(position).getName());
        // The count is written even when it is 0, but the check below hides the badge in that
        // case.
        holder.count_TextView.setText(String.valueOf(list.get(position).getCount()));
        // Selection is read from the bean, so it follows the data through recycling and refreshes.
        holder.popupwindow_rl.setSelected(list.get(position).isSelect());
        if (list.get(position).getCount() == 0) {
            holder.count_TextView.setVisibility(View.GONE);
        } else {
            holder.count_TextView.setVisibility(View.VISIBLE);
        }
        // Re-registered on every bind with the bound position captured. The whole-list refresh
        // after each click rebinds every row, so each listener gets the current position again.
        holder.popupwindow_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeCarBrand != null) {
                    // Clears every other entry and sets the tapped one. Exactly one entry ends up
                    // selected whatever the earlier state was.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(position).setSelect(true);
                        } else {
                            list.get(i).setSelect(false);
                        }
                    }
                    // Redraws before the callback runs, so the new highlight is already requested
                    // when the host reacts.
                    notifyDataSetChanged();
                    changeCarBrand.changeCarBrand(position, list.get(position).getIndividualTypeDTOList());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nums;


        public RelativeLayout popupwindow_rl;
        public TextView count_TextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.nums = itemView.findViewById(R.id.nums);
            this.popupwindow_rl = itemView.findViewById(R.id.popupwindow_rl);
            this.count_TextView = itemView.findViewById(R.id.count_TextView);
        }
    }

    public interface ChangeCarBrand {
        void changeCarBrand(int p, List<SingleClassification.DataBean.IndividualTypeDTOListBean> individualTypeDTOList);
    }
}
