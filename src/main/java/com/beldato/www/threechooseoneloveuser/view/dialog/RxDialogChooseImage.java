/*
 * Bottom dialog offering camera, gallery and cancel choices for picking an image. Each constructor
 * sets the layout type and then calls one of three initView overloads, chosen by the static type
 * of its context argument. Activity and Fragment hosts open the camera or gallery through
 * ImageUtils and close the dialog, while a ModifyPersonalInfoActivity host has its permission
 * request methods called instead. The getters expose the three views to callers.
 */
package com.beldato.www.threechooseoneloveuser.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPersonalInfoActivity;
import com.beldato.www.threechooseoneloveuser.util.ImageUtils;

/**
 * 选择调取图片Dialog
 */
public class RxDialogChooseImage extends RxDialog {
    private TextView mTvCamera;
    private TextView mTvFile;
    private TextView mTvCancel;
    /**
     * Defaults to TITLE. Constructors that take a layout type assign it before calling initView,
     * because initView reads it.
     */
    private RxDialogChooseImage.LayoutType mLayoutType = RxDialogChooseImage.LayoutType.TITLE;

    public RxDialogChooseImage(Activity context) {
        super(context);
        this.initView(context);
    }

    public RxDialogChooseImage(Activity context, float alpha, int gravity) {
        super(context, alpha, gravity);
        this.initView(context);
    }

    public RxDialogChooseImage(Activity context, float alpha, int gravity, RxDialogChooseImage.LayoutType layoutType) {
        super(context, alpha, gravity);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    public RxDialogChooseImage(Activity context, int themeResId) {
        super(context, themeResId);
        this.initView(context);
    }

    public RxDialogChooseImage(Activity context, int themeResId, RxDialogChooseImage.LayoutType layoutType) {
        super(context, themeResId);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    public RxDialogChooseImage(Activity context, RxDialogChooseImage.LayoutType layoutType) {
        super(context);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    /**
     * The fragment's getContext() must return a context, so the fragment has to be attached when
     * this runs. The Fragment overload of initView is chosen here.
     */
    public RxDialogChooseImage(Fragment context) {
        super(context.getContext());
        this.initView(context);
    }

    public RxDialogChooseImage(Fragment context, float alpha, int gravity) {
        super(context.getContext(), alpha, gravity);
        this.initView(context);
    }

    public RxDialogChooseImage(Fragment context, float alpha, int gravity, RxDialogChooseImage.LayoutType layoutType) {
        super(context.getContext(), alpha, gravity);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    public RxDialogChooseImage(Fragment context, int themeResId) {
        super(context.getContext(), themeResId);
        this.initView(context);
    }

    public RxDialogChooseImage(Fragment context, int themeResId, RxDialogChooseImage.LayoutType layoutType) {
        super(context.getContext(), themeResId);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    public RxDialogChooseImage(Fragment context, RxDialogChooseImage.LayoutType layoutType) {
        super(context.getContext());
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    /**
     * Overloads resolve by static type, so a ModifyPersonalInfoActivity passed through an
     * Activity-typed constructor gets the Activity initView. That variant opens the camera or
     * gallery directly instead of calling the permission methods.
     */
    public RxDialogChooseImage(ModifyPersonalInfoActivity context, RxDialogChooseImage.LayoutType layoutType) {
        super(context);
        this.mLayoutType = layoutType;
        this.initView(context);
    }

    /**
     * Returns null for NO_TITLE, as no view is inflated then; the same holds for the other two
     * getters.
     */
    public TextView getFromCameraView() {
        return this.mTvCamera;
    }

    public TextView getFromFileView() {
        return this.mTvFile;
    }

    public TextView getCancelView() {
        return this.mTvCancel;
    }

    public RxDialogChooseImage.LayoutType getLayoutType() {
        return this.mLayoutType;
    }

    private void initView(final Activity context) {
        View view = null;
        // TITLE inflates the layout and falls through to cases that do nothing. NO_TITLE leaves
        // view null, so no content view, listeners or gravity are set.
        switch (this.mLayoutType) {
            case TITLE:
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_picker_pictrue, null);
            case NO_TITLE:
            default:
        }
        if (view != null) {
            // The layout must hold all three ids, because the listener calls below use each view
            // without a null check.
            this.mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
            this.mTvFile = (TextView) view.findViewById(R.id.tv_file);
            this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            this.mTvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.mTvCamera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes at once after starting the camera, without waiting for it.
                    ImageUtils.openCameraImage(context);
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.mTvFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ImageUtils.openLocalImage(context);
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.setContentView(view);
            // Anchors the dialog to the bottom through the layout params inherited from RxDialog.
            this.mLayoutParams.gravity = Gravity.BOTTOM;
        }

    }

    /**
     * Same layout as the Activity variant, but camera and gallery taps call the activity's
     * permission requests and leave the dialog open. Only the cancel view closes it here.
     */
    private void initView(final ModifyPersonalInfoActivity context) {
        View view = null;
        switch (this.mLayoutType) {
            case TITLE:
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_picker_pictrue, null);
            case NO_TITLE:
            default:
        }
        if (view != null) {
            this.mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
            this.mTvFile = (TextView) view.findViewById(R.id.tv_file);
            this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            this.mTvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.mTvCamera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // No cancel follows, unlike the other two variants.
                    context.requsetPermissionCamera();
                }
            });
            this.mTvFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    context.requsetPermissionImage();
                }
            });
            this.setContentView(view);
            this.mLayoutParams.gravity = Gravity.BOTTOM;
        }

    }

    /**
     * Fragment variant: ImageUtils receives the fragment itself, not its activity, for both camera
     * and gallery.
     */
    private void initView(final Fragment context) {
        View view = null;
        switch (this.mLayoutType) {
            case TITLE:
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_picker_pictrue, null);
            case NO_TITLE:
            default:
        }
        if (view != null) {
            this.mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
            this.mTvFile = (TextView) view.findViewById(R.id.tv_file);
            this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            this.mTvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.mTvCamera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes right after starting the camera from the fragment.
                    ImageUtils.openCameraImage(context);
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.mTvFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the gallery from the fragment, so the result comes back to that
                    // fragment.
                    ImageUtils.openLocalImage(context);
                    RxDialogChooseImage.this.cancel();
                }
            });
            this.setContentView(view);
            this.mLayoutParams.gravity = Gravity.BOTTOM;
        }

    }

    /**
     * TITLE inflates the picker layout; NO_TITLE makes every initView inflate nothing.
     */
    public enum LayoutType {
        TITLE,
        NO_TITLE
    }
}
