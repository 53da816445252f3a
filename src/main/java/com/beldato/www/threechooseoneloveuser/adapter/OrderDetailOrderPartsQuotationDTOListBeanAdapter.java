/*
 * Lists an order's part quotations, showing each part's name and its original-factory price in
 * item_order_detail_orderpartsquotationdto_layout.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.MyOrder;

public class OrderDetailOrderPartsQuotationDTOListBeanAdapter extends BaseQuickAdapter<MyOrder.DataBean.OrderPartsQuotationDTOListDataBean, BaseViewHolder> {

    public OrderDetailOrderPartsQuotationDTOListBeanAdapter() {
        super(R.layout.item_order_detail_orderpartsquotationdto_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrder.DataBean.OrderPartsQuotationDTOListDataBean item) {
        helper.setText(R.id.name_TextView, item.getPartsName())
                .setText(R.id.originalFactoryPrice_TextView,priceText(item.getOriginalFactoryPrice()));



    }

    /**
     * Formats a price for display. 0 becomes "-", and any other value goes through
     * String.valueOf(double), so 120 shows as "120.0" with no currency suffix.
     */
    private String priceText(double d) {
        if(d==0){
            return "-";
        }else {
            return String.valueOf(d);
        }
    }
}
