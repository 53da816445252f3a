/*
 * Binds each Message to a list row showing its name, content and time; the adapter starts with no
 * items.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Message;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_my_message_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        helper.setText(R.id.name_TextView, item.getName())
                .setText(R.id.content_TextView, item.getContent())
                .setText(R.id.time_TextView, item.getTime());
    }
}
