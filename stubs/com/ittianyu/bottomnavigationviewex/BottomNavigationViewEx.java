// Stand-in for the BottomNavigationViewEx library: Material's BottomNavigationView with the shifting, animation, icon and text size switches MainActivity calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static <V extends View> List<V> find(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Without animation the checked label keeps the size of the unchecked one, so nothing grows on selection. */
    public void enableAnimation(boolean enable) {
        if (enable) {
            return;
        }
        List<TextView> labels = find(this, TextView.class, new ArrayList<TextView>());
        float size = Float.MAX_VALUE;
        for (TextView label : labels) {
            size = Math.min(size, label.getTextSize());
        }
        for (TextView label : labels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Shifting mode shows the label of the selected item only; without it every label shows. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Item shifting moves the selected item sideways; off keeps items in place. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Icon width and height in dp. */
    public void setIconSize(float width, float height) {
        float density = getResources().getDisplayMetrics().density;
        setItemIconSize((int) (Math.max(width, height) * density + 0.5f));
        for (ImageView icon : find(this, ImageView.class, new ArrayList<ImageView>())) {
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            lp.width = (int) (width * density + 0.5f);
            lp.height = (int) (height * density + 0.5f);
            icon.setLayoutParams(lp);
        }
    }

    /** Label text size in sp, checked and unchecked alike. */
    public void setTextSize(float sp) {
        for (TextView label : find(this, TextView.class, new ArrayList<TextView>())) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
