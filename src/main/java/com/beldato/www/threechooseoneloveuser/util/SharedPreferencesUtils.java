/*
 * Keeps every value as a string in the private preference file share_data; put stores toString,
 * and a null value removes the key.
 */
package com.beldato.www.threechooseoneloveuser.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地保存
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        sp(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // defaultValue must be a String or null, or the cast throws ClassCastException; the result
        // is always a String or that default.
        return sp(context).getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
