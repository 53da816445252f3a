/*
 * Holds the image picker's settings in one instance that is created on first use and shared
 * through getInstance. The settings cover the loader, the camera and crop switches, how many
 * images one pick may take, the crop frame's style and size, and the output size. The setters
 * store values as given and check nothing.
 */
package com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker;

import com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker.view.CropImageView;

/**
 * The image picker's settings, made once by the application.
 */
public class ImagePicker {
    private static ImagePicker mInstance;
    private GlideImageLoader imageLoader;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    /**
     * Stored without any range check, so zero or negative values pass through unchanged.
     */
    private int selectLimit;
    private CropImageView.Style style;
    /**
     * focusWidth and focusHeight are set separately from outPutX and outPutY, and no ratio between
     * the two pairs is enforced here.
     */
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
