/*
 * Eagerly created singleton that holds at most one ConversationCallBack and passes each
 * conversation given to getSingleConversation on to it. Setting a new callback replaces the old
 * one, and when none is set the call does nothing.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 消息工具类
 * 得到一个单独的会话
 */
public class ConversationCallBackManager {
    private static final ConversationCallBackManager manager = new ConversationCallBackManager();

    private ConversationCallBack conversationCallBack;

    private ConversationCallBackManager(){}

    public static ConversationCallBackManager getInstance(){
        return manager;
    }

    public void setConversationCallBack(ConversationCallBack conversationCallBack) {
        this.conversationCallBack = conversationCallBack;
    }

    public void getSingleConversation(Conversation conversation){
        if(conversationCallBack != null){
            conversationCallBack.getSingleConversation(conversation);
        }
    }
}
