// Stand-in for the Umeng share action: a dialog board of the platforms given, and sharing through the platform app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Setters store settings and return this; open lists the given platforms in a dialog, passing a
 * tap to the board listener. share calls onStart, then onError if the platform package is missing,
 * else sends text, title, description and link as plain text to that package and calls onResult at
 * once.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** The share board: one row per platform given; a tap goes to the board listener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].showWord;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA media = displayList[which];
                boardListener.onclick(new SnsPlatform(media.name(), media.showWord), media);
            }
        }).setNegativeButton("取消", null).show();
    }

    /** Hands the text and link to the platform's app; onError when it is not installed. */
    public void share() {
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new Throwable(platform.showWord + " 未安装"));
            return;
        }
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (web != null) {
            body.append('\n').append(web.getTitle()).append('\n').append(web.getDescription()).append('\n').append(web.toUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
                .putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        activity.startActivity(intent);
        listener.onResult(platform);
    }
}
