/*
 * Keeps the IM login values in one SharedPreferences file, which init opens by name. Every setter
 * writes one key with apply(), and the getters return null for a key never written. init must run
 * before any other method, because each one uses the static sp field it sets.
 */
package com.beldato.www.threechooseoneloveuser.jchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat login kept between runs: cached user name, password and avatar path, and the name and
 * password registered with the IM service.
 */
public class SharePreferenceManager {
    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_PSW = "jchat_cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";
    private static final String KEY_REGISTER_NAME = "jchat_register_name";
    private static final String KEY_REGISTER_PASS = "jchat_register_pass";
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        // apply() returns at once and writes to disk in the background, but the new value can be
        // read from sp straight away.
        sp.edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static String getCachedUsername() {
        // Returns null when no user name has been cached.
        return sp.getString(KEY_CACHED_USERNAME, null);
    }

    public static void setCachedPsw(String psw) {
        sp.edit().putString(KEY_CACHED_PSW, psw).apply();
    }

    public static String getCachedPsw() {
        return sp.getString(KEY_CACHED_PSW, null);
    }

    public static void setCachedAvatarPath(String path) {
        sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }

    public static void setRegisterName(String name) {
        sp.edit().putString(KEY_REGISTER_NAME, name).apply();
    }

    public static void setRegistePass(String pass) {
        sp.edit().putString(KEY_REGISTER_PASS, pass).apply();
    }
}
