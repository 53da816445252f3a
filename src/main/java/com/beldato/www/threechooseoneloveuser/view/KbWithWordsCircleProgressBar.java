package com.beldato.www.threechooseoneloveuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress circle of the personal-info screen; the screen only declares it.
 */
public class KbWithWordsCircleProgressBar extends View {

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
