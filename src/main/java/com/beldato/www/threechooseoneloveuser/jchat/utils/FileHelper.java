package com.beldato.www.threechooseoneloveuser.jchat.utils;

import com.beldato.www.threechooseoneloveuser.ThreeChooseOneLoveUserApplication;

public class FileHelper {

    /**
     * Where a user's avatar is kept: the app's picture folder, named after the user.
     */
    public static String getUserAvatarPath(String userName) {
        return ThreeChooseOneLoveUserApplication.PICTURE_DIR + userName + ".png";
    }
}
