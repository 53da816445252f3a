package com.beldato.www.threechooseoneloveuser.jchat.entity;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

/**
 * IM事件接收者，创建时即向JMessageClient注册
 */
public class NotificationClickEventReceiver {
    public NotificationClickEventReceiver(Context context) {
        JMessageClient.registerEventReceiver(this);
    }
}
