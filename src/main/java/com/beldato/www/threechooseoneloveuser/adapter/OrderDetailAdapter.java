/*
 * Binds order detail rows from OrderDetail.DataBean items using item_order_detail_layout; each row
 * contains its own nested car-parts RecyclerView.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.OrderDetail;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetail.DataBean, BaseViewHolder> {

    public OrderDetailAdapter() {
        super(R.layout.item_order_detail_layout, null);
    }

    /**
     * Gives the nested list a vertical LinearLayoutManager on every bind. No field of the item is
     * written to the row here.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.DataBean item) {
        ((RecyclerView) helper.getView(R.id.carParts_RecyclerView)).setLayoutManager(new LinearLayoutManager(mContext));
    }
}
