package com.beldato.www.threechooseoneloveuser.jchat.pickerimage.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * Makes the storage root: rootPath, or the app's external files folder when it is null.
     */
    public static void init(Context context, String rootPath) {
        File root = rootPath != null ? new File(rootPath) : context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        root.mkdirs();
    }
}
