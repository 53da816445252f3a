package com.beldato.www.threechooseoneloveuser.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base dialog: no title, transparent window, full width. mLayoutParams is the window's own
 * attributes, so subclasses may change its gravity before show().
 */
public class RxDialog extends Dialog {
    protected WindowManager.LayoutParams mLayoutParams;

    public RxDialog(Context context) {
        super(context);
        initView();
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        initView();
        mLayoutParams.alpha = alpha;
        mLayoutParams.gravity = gravity;
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayoutParams = getWindow().getAttributes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating dialog theme sets wrap_content when the content is set, so the width is set here.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
