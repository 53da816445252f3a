/*
 * Loading dialog that shows one line of text and closes on the back key only when its cancleAble
 * flag allows it.
 */
package com.beldato.www.threechooseoneloveuser.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldato.www.threechooseoneloveuser.R;

public class CustomDialogLoad extends Dialog {
    private String content;
    /**
     * Starts true, so with the two-argument constructor back dismisses the dialog.
     */
    private boolean cancleAble = true;

    public CustomDialogLoad(Context context, String content) {
        super(context, R.style.CustomDialog);
        this.content = content;
        this.initView();
    }

    /**
     * initView runs last, so its setCanceledOnTouchOutside and setCancelable calls replace the
     * ones made here. The cancleAble field is what onKeyDown checks.
     */
    public CustomDialogLoad(Context context, String content, boolean cancleAble) {
        super(context, R.style.CustomDialog);
        this.content = content;
        this.setCancelable(cancleAble);
        this.setCanceledOnTouchOutside(false);
        this.cancleAble = cancleAble;
        this.initView();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key consumes them all, so back dismisses only through this
        // check.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isShowing() && this.cancleAble) {
            this.dismiss();
        }

        return true;
    }

    private void initView() {
        // Reads content only here, so setContent later stores a new string without changing the
        // text shown.
        this.setContentView(R.layout.dialog_view);
        ((TextView) this.findViewById(R.id.tvcontent)).setText(this.content);
        this.setCanceledOnTouchOutside(true);
        if (this.getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 0.9F;
            this.getWindow().setAttributes(params);
            this.setCancelable(false);
        }

    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void cancel() {
        if (this.isShowing()) {
            super.cancel();
        }

    }
}
