/*
 * Opens a chat with the sender when an IM notification is tapped. The constructor registers the
 * object with JMessageClient, which then calls onEvent with each notification click.
 */
package com.beldato.www.threechooseoneloveuser.jchat.entity;

import android.content.Context;
import android.content.Intent;

import com.beldato.www.threechooseoneloveuser.ui.activity.ChatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * IM事件接收者，创建时即向JMessageClient注册；点击消息通知时打开与发送者的会话
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        UserInfo from = notificationClickEvent.getMessage().getFromUser();
        Intent intent = new Intent(mContext, ChatActivity.class);
        // ChatActivity receives the peer through these two extras, the same keys the conversation
        // list uses.
        intent.putExtra("targetId", from.getUserName());
        intent.putExtra("targetAppKey", from.getAppKey());
        // 从Application的context启动，需新建任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
