/*
 * Defines the two callbacks that OkhttpUtil calls with a request's outcome: one for failure and
 * one for the response text.
 */
package com.beldato.www.threechooseoneloveuser.http;

import okhttp3.Call;

/**
 * 网络请求回调，均在主线程中调用
 */
public class CallBackUtil {

    public static abstract class CallBackString {

        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response);
    }
}
