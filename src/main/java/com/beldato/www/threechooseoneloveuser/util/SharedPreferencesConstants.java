/*
 * Preference keys for the saved user fields; each key string equals the name of the matching
 * Constants field, so a new field is added in both classes.
 */
package com.beldato.www.threechooseoneloveuser.util;

/**
 * SharedPreferences 中保存用户信息的键，用户 id 的键为 "id"
 */
public class SharedPreferencesConstants {
    public static String contactsFa = "contactsFa";
    public static String password = "password";
    public static String contacts = "contacts";
    public static String coordinate = "coordinate";
    public static String headPortrait = "headPortrait";
    public static String provinceId = "provinceId";
    public static String cityId = "cityId";
    public static String regionId = "regionId";
    public static String streetId = "streetId";
    public static String villagedId = "villagedId";
    public static String address = "address";
}
