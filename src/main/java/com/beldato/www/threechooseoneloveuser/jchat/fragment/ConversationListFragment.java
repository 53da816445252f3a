/*
 * Shows the signed-in user's IM conversations, newest first, and opens ChatActivity for a tapped
 * row. The rows come from mDatas. sortConvList refills mDatas from JMessageClient and sorts it,
 * both when the view is built and on every incoming message. getSingleConversation takes a
 * conversation from the manager registered in onCreate and moves it to the top without re-reading
 * the list. Both registrations are made in onCreate, before any view exists, and undone in
 * onDestroy.
 */
package com.beldato.www.threechooseoneloveuser.jchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.callback.ConversationCallBack;
import com.beldato.www.threechooseoneloveuser.callback.ConversationCallBackManager;
import com.beldato.www.threechooseoneloveuser.ui.activity.ChatActivity;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseFragment;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：当前用户的会话列表
 */
public class ConversationListFragment extends BaseFragment implements ConversationCallBack {

    private RecyclerView message_RecyclerView;
    private BaseQuickAdapter<Conversation, BaseViewHolder> mAdapter;
    /**
     * Passed to the adapter when it is created. sortConvList and getSingleConversation change this
     * same list and hand it back with setNewData.
     */
    private List<Conversation> mDatas = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从订单页打开的会话经 ConversationCallBackManager 送到这里
        ConversationCallBackManager.getInstance().setConversationCallBack(this);
        // Lets the IM client call onEventMainThread on the UI thread when a message arrives.
        JMessageClient.registerEventReceiver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment_layout, container, false);
        bindView();
        // Runs after bindView, so the adapter already exists and gets the fresh list.
        sortConvList();
        return view;
    }

    @Override
    public void bindView() {
        super.bindView();
        message_RecyclerView = (RecyclerView) view.findViewById(R.id.message_RecyclerView);
        message_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.item_my_message_list, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, Conversation item) {
                // A conversation with no message yet gets an empty preview instead of a null
                // dereference.
                Message latest = item.getLatestMessage();
                helper.setText(R.id.name_TextView, item.getTitle())
                        .setText(R.id.content_TextView, latest == null ? "" : latest.getContent().getText())
                        .setText(R.id.time_TextView, DateFormat.format("MM-dd HH:mm", item.getLastMsgDate()).toString());
            }
        };
        message_RecyclerView.setAdapter(mAdapter);
        DividerLine divider = new DividerLine();
        divider.setColor(getResources().getColor(R.color.line_gray));
        divider.setSize(2);
        message_RecyclerView.addItemDecoration(divider);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Conversation conv = mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), ChatActivity.class);
                // These are the same extras NotificationClickEventReceiver sends, plus a title for
                // the chat screen.
                intent.putExtra("targetId", conv.getTargetId());
                intent.putExtra("targetAppKey", conv.getTargetAppKey());
                intent.putExtra("conv_title", conv.getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 重新读取会话，最新的在前
     */
    public void sortConvList() {
        // Cleared before refilling, so repeated refreshes never duplicate rows.
        mDatas.clear();
        mDatas.addAll(JMessageClient.getConversationList());
        Collections.sort(mDatas, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation o1, Conversation o2) {
                // The arguments are swapped to sort in descending order. A conversation last
                // active at 2000 ms gets a positive result against one at 1000 ms and moves ahead
                // of it.
                return Long.compare(o2.getLastMsgDate(), o1.getLastMsgDate());
            }
        });
        // mAdapter is still null when a message arrives after onCreate but before onCreateView.
        // The list is still refreshed, and bindView later builds the adapter on it.
        if (mAdapter != null) {
            mAdapter.setNewData(mDatas);
        }
    }

    @Override
    public void getSingleConversation(Conversation conversation) {
        // The conversation is removed first so it is not listed twice, then inserted at position
        // 0.
        mDatas.remove(conversation);
        mDatas.add(0, conversation);
        if (mAdapter != null) {
            mAdapter.setNewData(mDatas);
        }
    }

    /**
     * 收到消息，重新读取会话
     */
    public void onEventMainThread(MessageEvent event) {
        // Re-reads every conversation instead of patching one, so the order and previews match the
        // IM client's current state.
        sortConvList();
    }

    @Override
    public void onDestroy() {
        // Both registrations are undone here, so neither the IM client nor the manager calls into
        // a destroyed fragment.
        JMessageClient.unRegisterEventReceiver(this);
        ConversationCallBackManager.getInstance().setConversationCallBack(null);
        super.onDestroy();
    }
}
