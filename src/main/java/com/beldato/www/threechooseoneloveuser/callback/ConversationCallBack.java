/*
 * Receives one JPush IM conversation handed over through ConversationCallBackManager.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 获取单个会话
 */
public interface ConversationCallBack {
    void getSingleConversation(Conversation conversation);
}
