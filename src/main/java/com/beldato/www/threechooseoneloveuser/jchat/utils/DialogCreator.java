/*
 * Builds two dialogs from inflated layouts with R.style.CustomDialog: a loading dialog with a
 * message, and a login-status dialog with two buttons. Both are returned unshown, and the caller
 * shows and dismisses them.
 */
package com.beldato.www.threechooseoneloveuser.jchat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldato.www.threechooseoneloveuser.R;

/**
 * 常用对话框
 */
public class DialogCreator {

    /**
     * 加载中对话框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflated with no parent, because the dialog becomes the view's container through
        // setContentView.
        View v = LayoutInflater.from(context).inflate(R.layout.jmui_loading_view, null);
        ((TextView) v.findViewById(R.id.jmui_loading_txt)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 登录状态异常对话框：重新登录(jmui_commit_btn) / 退出(jmui_cancel_btn)
     */
    public static Dialog createLogoutStatusDialog(Context context, String msg, View.OnClickListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_base_with_button, null);
        ((TextView) v.findViewById(R.id.jmui_title)).setText(msg);
        v.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        // One listener serves both buttons, so it has to tell them apart by the clicked view's id.
        v.findViewById(R.id.jmui_commit_btn).setOnClickListener(listener);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(v);
        // Back does not close it, so the user has to press one of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }
}
