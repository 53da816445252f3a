/*
 * Shows a list of plain strings, one text view per row. Null data is passed to the base class, so
 * rows stay empty until the caller supplies them through the library's data setters.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;

public class AboutUsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AboutUsListAdapter() {
        super(R.layout.item_about_us_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.about_us_name_TextView, item);

    }
}
