/*
 * Debounces clicks with one static record of the last accepted button id and time, shared by every
 * caller.
 */
package com.beldato.www.threechooseoneloveuser.util;

import android.os.SystemClock;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /** 同一按钮在 DIFF 毫秒内再次点击时返回 true */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        // A refusal leaves lastClickTime alone: id 7 accepted at 5000 ms is refused at 5600 and
        // accepted again at 6100.
        if (lastButtonId == buttonId && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
