/*
 * Shows and sends the text messages of one JMessage single conversation. onCreate builds the
 * conversation from intent extras and sets the title; bindView must follow, since the adapter is
 * seeded from that conversation's stored messages. The send button sends a text message and
 * appends it locally. onEventMainThread appends incoming messages whose sender matches the
 * conversation's target user and app key. Each append scrolls to the last row.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 即使通信
 */

public class ChatActivity extends BaseActivity {
    private RecyclerView chat_RecyclerView;
    private EditText chat_EditText;
    private Conversation mConv;
    private BaseQuickAdapter<Message, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        isShowDefaultBack(true);
        // The title comes from the "name" extra that ContactActivity puts in when it opens this
        // screen. The order screens send "targetId", "targetAppKey" and "conv_title" instead;
        // without "targetId" the "name" is the user to chat with.
        String name = getIntent().getStringExtra("name");
        String targetId = getIntent().getStringExtra("targetId");
        // The target user is "targetId" when present, otherwise "name"; the app key comes from
        // "targetAppKey".
        mConv = Conversation.createSingleConversation(targetId != null ? targetId : name, getIntent().getStringExtra("targetAppKey"));
        String convTitle = getIntent().getStringExtra("conv_title");
        // Title order: "name" if present, then a non-empty "conv_title", then the conversation's
        // own title.
        setTopTitle(name != null ? name : !TextUtils.isEmpty(convTitle) ? convTitle : mConv.getTitle());
        bindView();
    }

    @Override
    public void bindView() {
        super.bindView();
        chat_RecyclerView = (RecyclerView) findViewById(R.id.chat_RecyclerView);
        chat_EditText = (EditText) findViewById(R.id.chat_EditText);
        findViewById(R.id.send_Button).setOnClickListener(this);
        chat_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from every message the conversation has stored, so mConv must already be set.
        mAdapter = new BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_my_message_list, mConv.getAllMessage()) {
            @Override
            protected void convert(BaseViewHolder helper, Message item) {
                // Each row shows the sender's display name, the text content and the creation time
                // as month-day hour:minute.
                helper.setText(R.id.name_TextView, item.getFromUser().getDisplayName())
                        .setText(R.id.content_TextView, item.getContent().getText())
                        .setText(R.id.time_TextView, DateFormat.format("MM-dd HH:mm", item.getCreateTime()).toString());
            }
        };
        chat_RecyclerView.setAdapter(mAdapter);
        // Opens at the newest message.
        chat_RecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_Button) {
            String text = chat_EditText.getText().toString();
            // Blank or whitespace-only input is not sent; other input is sent untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            Message message = mConv.createSendTextMessage(text);
            JMessageClient.sendMessage(message);
            // The message is added to the list right after the send call, without waiting for a
            // send result.
            mAdapter.addData(message);
            chat_EditText.setText("");
            chat_RecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 收到消息：属于当前会话的加到列表末尾（BaseActivity在打开期间注册了IM事件）
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        UserInfo from = message.getFromUser();
        // A match needs both the sender's user name and its app key to equal the conversation's
        // target; anything else is ignored.
        if (from.getUserName().equals(mConv.getTargetId()) && from.getAppKey().equals(mConv.getTargetAppKey())) {
            mAdapter.addData(message);
            chat_RecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
