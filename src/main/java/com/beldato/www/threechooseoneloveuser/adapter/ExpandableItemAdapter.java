/*
 * Shows a three-level expandable list of car part groups, part types and parts, and lets the user
 * prune it. Rows at the first two levels expand or collapse when tapped. Long-pressing a part type
 * or tapping a part removes that row, and if its parent is left with no children, the parent row
 * is removed as well. hasSubItems is the check used for that cleanup.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarPartOneLeval;
import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;
import com.beldato.www.threechooseoneloveuser.bean.PartsTypeDTOListBean;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "ExpandableItemAdapter";
    /**
     * Each bean's getItemType must return one of these values, since convert casts by it: 0 to
     * CarPartOneLeval, 1 to PartsTypeDTOListBean and 2 to PartsDTOListBean.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.carpart_list_item);
        addItemType(TYPE_LEVEL_1, R.layout.carpart_list_two_level_item);
        addItemType(TYPE_LEVEL_2, R.layout.carpart_list_three_level_item);
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final CarPartOneLeval lv0 = (CarPartOneLeval) item;
                holder.setText(R.id.nums, lv0.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, since expanding or collapsing other
                        // rows shifts it.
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
                final PartsTypeDTOListBean lv1 = (PartsTypeDTOListBean) item;
                holder.setText(R.id.nums, lv1.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 1 item pos: " + pos);
                        if (lv1.isExpanded()) {
                            // Same toggle as the first level, but false is passed for the
                            // library's animate flag.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getAdapterPosition();
                        // The parent's position is found while lv1 is still in the data. The
                        // parent row sits above its child, so removing the child leaves that index
                        // valid.
                        int parentPos = getParentPosition(lv1);
                        remove(pos);
                        // -1 means no parent was found, and then only the child is removed. A
                        // parent that still has children stays.
                        if (parentPos != -1) {
                            IExpandable expandable = (IExpandable) getData().get(parentPos);
                            if (!hasSubItems(expandable)) {
                                remove(parentPos);
                            }
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also toggle the row.
                        return true;
                    }
                });
                break;
            case TYPE_LEVEL_2:
                final PartsDTOListBean lv2 = (PartsDTOListBean) item;
                holder.setText(R.id.nums, lv2.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        // Same removal as the level 1 long press: find the parent, remove the row,
                        // then remove the parent if it is now empty.
                        int parentPos = getParentPosition(lv2);
                        remove(pos);
                        if (parentPos != -1) {
                            IExpandable expandable = (IExpandable) getData().get(parentPos);
                            if (!hasSubItems(expandable)) {
                                remove(parentPos);
                            }
                        }
                    }
                });
                break;

        }
    }

    public boolean hasSubItems(IExpandable<?> expandable) {
        // A null expandable, a null list or an empty list all count as having no children.
        if (expandable == null) {
            return false;
        }

        List<?> subItems = expandable.getSubItems();

        if (subItems != null && subItems.size() > 0) {
            return true;
        }
        return false;
    }
}
