/*
 * Holds process-wide mutable static settings and the logged-in user's fields. agreeMentUrl,
 * secretUrl and localVersion are computed once, when the class loads. So a later change to url
 * leaves the page links as they were, and localVersion stays empty if no application context
 * exists yet.
 */
package com.beldato.www.threechooseoneloveuser.util;

import com.beldato.www.threechooseoneloveuser.ThreeChooseOneLoveUserApplication;

/**
 * 全局常量及登录用户信息
 */
public class Constants {
    /** 服务器地址，接口编码直接拼在后面；可用系统属性 backend.url 修改 */
    public static String url = System.getProperty("backend.url", "http://127.0.0.1:8866/app/");
    /** 服务协议 */
    public static String agreeMentUrl = url + "agreement.html";
    /** 隐私政策 */
    public static String secretUrl = url + "secret.html";
    /** 联系我们电话 */
    public static String contactus = "400-000-0000";
    /** 商家端极光 appKey */
    public static String sellerAppKey = "threechooseonelove_seller";
    /** 服务器端版本号及下载地址 */
    public static String version = "";
    /**
     * version and downLoadAppUrl stay empty until other code assigns them.
     */
    public static String downLoadAppUrl = "";
    /** 本地安装的版本号 */
    public static String localVersion = ThreeChooseOneLoveUserApplication.getContext() == null ? ""
            : Utils.getLocalVersionName(ThreeChooseOneLoveUserApplication.getContext());

    /**
     * Session fields start empty; each one from contactsFa down has a same-named preference key in
     * SharedPreferencesConstants.
     */
    public static String id = "";
    public static String contactsFa = "";
    public static String contacts = "";
    public static String coordinate = "";
    public static String password = "";
    public static String headPortrait = "";
    public static String provinceId = "";
    public static String cityId = "";
    public static String regionId = "";
    public static String streetId = "";
    public static String villagedId = "";
    public static String address = "";
}
