/*
 * Maps an IM status code to a short Chinese message and shows it as a toast, centered when
 * isCenter is true.
 */
package com.beldato.www.threechooseoneloveuser.jchat.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 按IM返回码提示错误
 */
public class HandleResponseCode {

    public static void onHandle(Context context, int status, boolean isCenter) {
        String msg;
        switch (status) {
            case 801003:
                msg = "用户名不存在";
                break;
            case 801004:
                msg = "密码错误";
                break;
            case 871300:
                msg = "未登录";
                break;
            case 898001:
                msg = "用户名已存在";
                break;
            default:
                // Any other code still gets a toast with the number appended, for example 800000
                // gives the generic text followed by 800000.
                msg = "操作失败，错误码：" + status;
                break;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
