/*
 * Gates the activity's image-picking and camera actions behind Android runtime permissions. Each
 * check method runs the action at once when every listed permission is held, or requests the
 * permissions under its own request code. The activity must forward its permission result here, so
 * the answer is routed back by code to the action, or to the never-ask-again or denied callback.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ModifyPersonalInfoActivityPermissionsDispatcher {
    /**
     * The two request codes must differ, because onRequestPermissionsResult uses them to tell
     * which action to resume.
     */
    private static final int REQUEST_OPENCAMERA = 1;

    private static final int REQUEST_OPENIMAGE = 2;

    /**
     * Both arrays list the same storage and camera permissions, so each action needs all three to
     * be granted.
     */
    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private static final String[] PERMISSION_OPENIMAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ModifyPersonalInfoActivityPermissionsDispatcher() {
    }

    static void openImageWithPermissionCheck(ModifyPersonalInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGE)) {
            target.openImage();
        }
        else {
            ActivityCompat.requestPermissions(target
                    , PERMISSION_OPENIMAGE
                    , REQUEST_OPENIMAGE);
        }
    }

    static void openCameraWithPermissionCheck(ModifyPersonalInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        }
        else {
            ActivityCompat.requestPermissions(target
                    , PERMISSION_OPENCAMERA
                    , REQUEST_OPENCAMERA);
        }
    }

    /**
     * verifyPermissions passes only when the grant results all show granted. A refusal where no
     * rationale should be shown is treated as never-ask-again; any other refusal counts as a plain
     * denial.
     */
    static void onRequestPermissionsResult(ModifyPersonalInfoActivity target, int requestCode
            , int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                }
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target
                        , PERMISSION_OPENCAMERA)) {
                    target.permissiononNeverAskAgain();
                }
                else {
                    target.permissionDenied();
                }
                break;
            case REQUEST_OPENIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImage();
                }
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target
                        , PERMISSION_OPENIMAGE)) {
                    target.permissiononNeverAskAgain();
                }
                else {
                    target.permissionDenied();
                }
                break;
            // Request codes not made here are ignored, so other permission requests of the
            // activity pass through unchanged.
            default:
                break;
        }
    }
}
