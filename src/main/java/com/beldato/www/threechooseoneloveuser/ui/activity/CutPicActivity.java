/*
 * Lets the user crop the image passed as the intent's data Uri to a 4:3 frame, saves the result as
 * a new entry in the shared image store, and returns that entry's Uri to the caller with
 * RESULT_OK. onCreate reads the Uri and inflates the custom toolbar before bindView, because
 * bindView finds the back and right buttons inside that toolbar and starts loading the image. A
 * crop runs through cropCallback, whose success saves to a Uri from createSaveUri and reports to
 * mSaveCallback. A failure at either step goes to cropFailed. canClick and customDialogLoad are
 * shared between the click handler and these callbacks.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.dialog.CustomDialogLoad;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CutPicActivity extends BaseActivity {

    private CropImageView cropImageView;
    private Button done;

    private Uri uri;
    private RectF mRectF = null;
    /**
     * One value sets both the encoder used when saving and the file extension and MIME type in
     * createNewUri, so the two always match. With JPEG the name would end in ".jpeg" and the type
     * would be "image/jpeg".
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    private View titleView;
    private LinearLayout default_back, default_right;
    private LoadCallback loadCallback;
    private CropCallback cropCallback;
    private CustomDialogLoad customDialogLoad;
    /**
     * Guards only the right toolbar button; it is cleared on that tap and set again in cropFailed.
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_pic);
        uri = getIntent().getData();
        titleView = setDifferenteToolBar(R.layout.title_cut_photo_layout);
        bindView();
        setCallBack();
    }

    public void bindView() {
        super.bindView();
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        done = (Button) findViewById(R.id.done);
        default_back = (LinearLayout) titleView.findViewById(R.id.default_back);
        default_right = (LinearLayout) titleView.findViewById(R.id.default_right);

        default_back.setOnClickListener(this);
        default_right.setOnClickListener(this);
        done.setOnClickListener(this);
        cropImageView.load(uri).initialFrameRect(mRectF).useThumbnail(true).execute(loadCallback);
        // The crop frame is held to a 4:3 width-to-height ratio; the crop later reads from the
        // same uri that was loaded here.
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.default_back:
                finish();
                break;
            case R.id.default_right:
                // canClick is set back to true only when the crop or its save fails, so a tap while
                // a crop runs just shows a toast, and a failed one can be tried again.
                if (canClick) {
                    canClick = false;
                    cropImageView.crop(uri).execute(cropCallback);
                    if (customDialogLoad == null) {
                        customDialogLoad = new CustomDialogLoad(this, "正在剪切");
                    }
                    customDialogLoad.show();
                } else {
                    ToastUtils.showShort(this, "正在裁剪");
                }
                break;
            case R.id.done:
                // This path shows no progress dialog and neither reads nor changes canClick; its
                // result still goes through cropCallback and mSaveCallback.
                cropImageView.crop(uri).execute(cropCallback);
                break;
        }
    }

    private void setCallBack() {
        /** Set callbacks of loading and cropping */
        loadCallback = new LoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {
            }
        };
        cropCallback = new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                // The cropped bitmap is written, encoded with compressFormat, to a fresh
                // MediaStore entry; the outcome arrives in mSaveCallback.
                cropImageView.save(cropped).compressFormat(compressFormat)
                        .execute(createSaveUri(), mSaveCallback);
            }

            @Override
            public void onError(Throwable e) {
                cropFailed();
            }
        };
    }

    /** A failed crop or save closes the progress dialog and lets the right button crop again. */
    private void cropFailed() {
        if (customDialogLoad != null) {
            customDialogLoad.dismiss();
        }
        canClick = true;
        ToastUtils.showShort(this, "裁剪失败");
    }

    /** Create a Uri for saving the cropped image */
    public Uri createSaveUri() {
        return createNewUri(this, compressFormat);
    }

    /**
     * Create a new Uri for saving an image
     *
     * @param context        context
     * @param format the format of the image
     */
    public static Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        // One clock reading feeds both the name stamp and the date columns. With PNG the display
        // name is "scv" + the 15-character stamp + ".png" and the MIME type is "image/png". Two
        // calls in the same second produce the same name.
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        // SimpleDateFormat formats in the device's default time zone; the locale only fixes how
        // the digits are written.
        String title = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(today);
        String dirPath = getDirPath();
        String fileName = "scv" + title + "." + getMimeType(format);
        String path = dirPath + "/" + fileName;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(format));
        // DATA stores the full file path. The row's content Uri returned by insert is what the
        // save call writes the bitmap to.
        values.put(MediaStore.MediaColumns.DATA, path);
        // MediaStore date columns hold seconds, so the milliseconds are divided by 1000.
        long dateSeconds = currentTimeMillis / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
        // SIZE is filled in only if a file already sits at that path.
        if (file.exists()) {
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Get mime type
     *
     * @param format CompressFormat
     * @return mime type
     */
    public static String getMimeType(Bitmap.CompressFormat format) {
        // Any format other than JPEG or PNG falls through to "png". A WEBP format would therefore
        // get a png name and type.
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }

    /**
     * Get directory path to save a cropped image
     */
    public static String getDirPath() {
        String dirPath = "";
        File imageDir = null;
        // Returns "" unless external storage is writable and the simplecropview folder exists or
        // can be made and is writable. With "" the path createNewUri builds starts with "/scv".
        File extStorageDir = Environment.getExternalStorageDirectory();
        if (extStorageDir.canWrite()) {
            imageDir = new File(extStorageDir.getPath() + "/simplecropview");
        }
        if (imageDir != null) {
            if (!imageDir.exists()) {
                // Whether mkdirs worked is judged by the canWrite check that follows, which is
                // false for a folder that does not exist.
                imageDir.mkdirs();
            }
            if (imageDir.canWrite()) {
                dirPath = imageDir.getPath();
            }
        }
        return dirPath;
    }

    /** Callback when an image is successfully saved */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            if (customDialogLoad != null) {
                customDialogLoad.dismiss();
            }
            Intent intent = new Intent();
            intent.setData(outputUri);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            cropFailed();
        }
    };

}
