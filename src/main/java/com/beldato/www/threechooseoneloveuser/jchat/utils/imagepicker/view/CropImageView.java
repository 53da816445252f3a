package com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker.view;

public class CropImageView {

    /**
     * Shape of the picker's crop frame.
     */
    public enum Style {
        RECTANGLE
    }
}
