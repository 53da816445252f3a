/*
 * Sets or deletes the JPush alias described by a TagAliasBean, through one shared helper instance.
 * The caller fills in the bean's action, alias and alias flag. It then passes the bean with a
 * sequence number to handleAction, which does nothing unless the flag is set.
 */
package com.beldato.www.threechooseoneloveuser.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名的设置与删除
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    /**
     * A public mutable counter. handleAction uses its own sequence parameter, not this field.
     */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        // Any action other than ACTION_SET or ACTION_DELETE does nothing.
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public static class TagAliasBean {
        int action;
        String alias;
        boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
