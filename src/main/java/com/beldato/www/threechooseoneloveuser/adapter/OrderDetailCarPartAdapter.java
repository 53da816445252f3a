/*
 * Shows a flat list of car part names, one String per row, in the item_order_detail_carpart_layout
 * layout.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;

public class OrderDetailCarPartAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderDetailCarPartAdapter() {
        super(R.layout.item_order_detail_carpart_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only the name comes from the item. The price column is set to "-" for every row.
        helper.setText(R.id.name_TextView, item)
                .setText(R.id.originalFactoryPrice_TextView, "-")
        ;
    }
}
