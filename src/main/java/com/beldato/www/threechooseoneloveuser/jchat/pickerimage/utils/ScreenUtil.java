/*
 * Reads the screen's current width and height in pixels from the application context's display
 * metrics, so callers need no activity.
 */
package com.beldato.www.threechooseoneloveuser.jchat.pickerimage.utils;

import com.beldato.www.threechooseoneloveuser.ThreeChooseOneLoveUserApplication;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

    public static int getDisplayWidth() {
        return ThreeChooseOneLoveUserApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return ThreeChooseOneLoveUserApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
