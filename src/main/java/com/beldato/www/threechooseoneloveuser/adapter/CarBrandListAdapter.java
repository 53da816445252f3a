/*
 * Shows car brands as single text rows whose selected look follows each item's select flag. Rows
 * start empty and are filled through the library's data setters.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarBrand;

public class CarBrandListAdapter extends BaseQuickAdapter<CarBrand.DataBean, BaseViewHolder> {
    public CarBrandListAdapter() {
        super(R.layout.popupwindow_list_item, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, CarBrand.DataBean item) {
        helper.setText(R.id.nums, item.getName());
        TextView nums = helper.getView(R.id.nums);
        // Setting a flag does not redraw by itself; the caller must notify after changing it.
        nums.setSelected(item.isSelect());
    }
}
