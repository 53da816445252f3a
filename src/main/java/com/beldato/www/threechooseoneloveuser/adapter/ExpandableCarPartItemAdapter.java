/*
 * Shows car part categories as expandable rows with child rows for subcategories, and reports a
 * tapped child to a listener. Tapping a category row expands or collapses it at its current
 * adapter position. A child row shows its name, its selected state and a count badge, and tapping
 * it passes the child's id, name and parts list to the CarPartItemClickListener.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarPartOneLevalListBean;
import com.beldato.www.threechooseoneloveuser.bean.CarPartTwoLevelListBean;
import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;

import java.util.List;

public class ExpandableCarPartItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "ExpandableCarPartItemAdapter";
    /**
     * Each bean's getItemType must return one of these values, since convert casts by it: 0 to
     * CarPartOneLevalListBean and 1 to CarPartTwoLevelListBean.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private CarPartItemClickListener carPartItemClickListener;

    public ExpandableCarPartItemAdapter(List<MultiItemEntity> data, CarPartItemClickListener carPartItemClickListener) {
        super(data);
        this.carPartItemClickListener = carPartItemClickListener;
        addItemType(TYPE_LEVEL_0, R.layout.carpart_list_item);
        addItemType(TYPE_LEVEL_1, R.layout.carpart_list_two_level_item);

    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final CarPartOneLevalListBean lv0 = (CarPartOneLevalListBean) item;
                holder.setText(R.id.nums, lv0.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at tap time because expanding or collapsing earlier
                        // rows moves this row.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final CarPartTwoLevelListBean lv1 = (CarPartTwoLevelListBean) item;
                holder.setText(R.id.nums, lv1.getName());
                holder.itemView.setSelected(lv1.isSelect());
                // In this library setGone's flag means visible, so the badge shows only for a
                // non-zero count: 3 shows "3" and 0 hides it. A hidden badge may keep text from an
                // earlier bind, but it is not seen.
                if (lv1.getCount() != 0) {
                    holder.setGone(R.id.count_TextView, true);
                    holder.setText(R.id.count_TextView, String.valueOf(lv1.getCount()));
                } else {
                    holder.setGone(R.id.count_TextView, false);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, child taps do nothing; child taps never change the
                        // expand state.
                        if (null != carPartItemClickListener) {
                            carPartItemClickListener.carPartItemClick(lv1.getId(), lv1.getName(), lv1.getPartsDTOList());
                        }
                    }
                });
                break;
        }
    }

    public interface CarPartItemClickListener {
        void carPartItemClick(String id, String name, List<PartsDTOListBean> list);
    }
}
