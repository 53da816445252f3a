/*
 * Shows a short toast, putting an empty string in place of a null message before it reaches
 * makeText.
 */
package com.beldato.www.threechooseoneloveuser.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** message 可能为空（服务器返回的 errorMsg） */
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }
}
