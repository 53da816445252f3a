/*
 * Forwards a message to Android's error-level log under the given tag.
 */
package com.beldato.www.threechooseoneloveuser.jchat.utils.photovideo.takevideo.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
