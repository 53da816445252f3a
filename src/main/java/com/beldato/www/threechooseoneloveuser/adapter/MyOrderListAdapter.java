/*
 * Binds order summaries to list rows. Type "2" orders show category names and individual items;
 * all other orders show brand, model, year, month and part names. Each row also shows an item
 * count and a status label, and taps on its contact view go to the library's item child click
 * listener.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.MyOrder;

public class MyOrderListAdapter extends BaseQuickAdapter<MyOrder.DataBean, BaseViewHolder> {

    public MyOrderListAdapter() {
        super(R.layout.item_my_order_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrder.DataBean item) {
        // Only type "2" gets the "单" label; any other type, including null, gets "配".
        helper.setText(R.id.order_type_TextView, "2".equals(item.getType()) ? "单" : "配")
                .setText(R.id.order_id_TextView, "订单号：" + item.getId())
                .setText(R.id.order_time_TextView, item.getGmtCreateStr())
                .addOnClickListener(R.id.contacts_TextView);
        if ("2".equals(item.getType())) {
            // setGone's flag means visible, so the year and month line is hidden for type "2" and
            // shown otherwise.
            helper.setGone(R.id.month_TextView, false);
            helper.setText(R.id.carBrand_TextView, "一级分类:" + item.getTopCategoryNames() + " 二级分类:" + item.getSecondaryClassificationNames());
            helper.setText(R.id.partName_TextView, "单项:" + (TextUtils.isEmpty(item.getIndividuals()) ? "" : item.getIndividuals()));
        } else {
            helper.setGone(R.id.month_TextView, true);
            helper.setText(R.id.carBrand_TextView, "车 系:" + item.getBrandNames() + " 车 型:" + item.getTypeNames());
            helper.setText(R.id.month_TextView, "年 月：" + item.getYear() + "年" + item.getMonth() + "月");
            helper.setText(R.id.partName_TextView, "配件:" + (TextUtils.isEmpty(item.getPartsNames()) ? "" : item.getPartsNames()));
        }

        String names = "2".equals(item.getType()) ? item.getSecondaryClassificationNames() : item.getPartsNames();
        // The count is the number of comma-separated names: "A,B,C" gives 3, and a null or empty
        // string gives 0. split drops trailing empty parts, so "A,B," gives 2.
        helper.setText(R.id.total_count_TextView, "共" + (TextUtils.isEmpty(names) ? 0 : names.split(",").length) + "件");
        setStatus(item.getStatus(), helper.getView(R.id.evaluate_state_TextView));
    }

    /***
     * 0:新订单 1:报价中 2:已完成
     *
     * @param index
     * @param view
     */
    private void setStatus(String index, TextView view) {
        // The status must not be null, because a switch on a String throws on null. Any value
        // other than "0", "1" or "2" leaves the view as it was last bound.
        switch (index) {
            case "0":
                view.setText("新订单");
                view.setBackgroundResource(R.mipmap.newstatus);
                view.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case "1":
                view.setText("报价中");
                view.setBackgroundResource(R.mipmap.ing);
                view.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
                break;
            case "2":
                view.setText("已完成");
                view.setBackgroundResource(R.mipmap.end);
                view.setTextColor(mContext.getResources().getColor(R.color.status_blue_color));
                break;
        }
    }
}
