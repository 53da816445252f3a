/*
 * Lists city-data names, one City.DataBean per row, using the province_list_item layout. Each row
 * binds only the name.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.City;

public class ProvinceFragmentListAdapter extends BaseQuickAdapter<City.DataBean, BaseViewHolder> {


    public ProvinceFragmentListAdapter() {
        super(R.layout.province_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, City.DataBean item) {
        // Only the name is bound. Rows carry no selection state or click handling here.
        helper.setText(R.id.names, item.getName());
    }
}
