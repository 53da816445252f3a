// Stand-in for the JMessage user model.
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.io.File;

public class UserInfo {
    private final String userName, appKey, nickname;

    public UserInfo(String userName, String appKey, String nickname) {
        this.userName = userName;
        this.appKey = appKey;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDisplayName() {
        // The real SDK checks a note name first; here only nickname, then user name.
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    /** The stand-in keeps no avatars. */
    public File getAvatarFile() {
        return null;
    }
}
