package com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker;

/**
 * The image loader the application hands to ImagePicker.
 */
public class GlideImageLoader {
}
