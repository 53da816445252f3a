/*
 * Starts a gallery pick or a camera capture for a result, from an Activity or a Fragment, under
 * two request codes that onActivityResult must match. Before each capture a new MediaStore image
 * row is inserted and its Uri is kept in the static imageUriFromCamera, where the camera writes
 * the photo; the next capture replaces that field. getImageAbsolutePath turns a picked Uri into a
 * file path, and imageToBase64 reads that file into one Base64 line.
 */
package com.beldato.www.threechooseoneloveuser.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 拍照、相册选图及图片转码
 */
public class ImageUtils {
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    /** 拍照保存的图片 */
    public static Uri imageUriFromCamera;

    /** 打开相册，结果回到 5002 */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    public static void openLocalImage(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GET_IMAGE_FROM_PHONE);
    }

    /** 打开相机，结果回到 5001，图片保存在 imageUriFromCamera */
    public static void openCameraImage(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), GET_IMAGE_BY_CAMERA);
    }

    public static void openCameraImage(Fragment fragment) {
        // The fragment's context supplies the content resolver, so the fragment must be attached
        // when this runs.
        fragment.startActivityForResult(cameraIntent(fragment.getContext()), GET_IMAGE_BY_CAMERA);
    }

    public static void getPicFromCamera(Activity activity) {
        openCameraImage(activity);
    }

    private static Intent cameraIntent(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The same Uri goes into the static field and into EXTRA_OUTPUT, so the
        // GET_IMAGE_BY_CAMERA handler finds the photo through imageUriFromCamera.
        imageUriFromCamera = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        return intent;
    }

    /** Uri 对应的文件路径 */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        // A file Uri carries the path itself; any other Uri is looked up in the DATA column, and
        // null comes back when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** 文件内容转 base64 */
    public static String imageToBase64(String path) {
        File file = new File(path);
        // The buffer takes the whole file length and readFully fills it; a missing file throws
        // inside the try, so the method returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
