/*
 * Sends error-level logs only while isDebug is true; String.valueOf prints a null msg as the text
 * null.
 */
package com.beldato.www.threechooseoneloveuser.util;

import android.util.Log;

public class LogUtil {
    /** 是否打印日志 */
    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
