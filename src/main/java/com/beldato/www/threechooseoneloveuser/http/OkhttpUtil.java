/*
 * Sends POST requests through one shared OkHttpClient and gives each result to a
 * CallBackUtil.CallBackString on the main thread. okHttpPostJson builds the request with a JSON
 * content type and enqueues it, so OkHttp runs it on its own worker thread. The body is read on
 * that worker thread. The text, or the exception, is then posted to a Handler tied to the main
 * looper, so callers can touch views directly.
 */
package com.beldato.www.threechooseoneloveuser.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POST 请求，body 原样发送（JSON 文本、字符串或 null 时为空），结果在主线程回调
     */
    public static void okHttpPostJson(String url, String json, final CallBackUtil.CallBackString callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, off the main thread, because string() blocks while
                    // the rest of the body arrives and can be read only once.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // A body read error goes through the same main-thread failure callback as a
                    // network error.
                    onFailure(call, e);
                }
            }
        });
    }
}
