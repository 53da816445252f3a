/*
 * Gates MyFragment.openShare behind the two storage permissions. openShareWithPermissionCheck
 * calls openShare at once when both permissions are held, and otherwise requests them under
 * REQUEST_OPENSHARE. onRequestPermissionsResult calls openShare only when that code comes back
 * with every permission granted, and a denial does nothing.
 */
package com.beldato.www.threechooseoneloveuser.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class MyFragmentPermissionsDispatcher {

  /**
   * Request code compared in onRequestPermissionsResult; results with any other code reach default
   * and are ignored.
   */
  private static final int REQUEST_OPENSHARE = 3;

  private static final String[] PERMISSION_OPENSHARE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MyFragmentPermissionsDispatcher() {
  }

  static void openShareWithPermissionCheck(MyFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENSHARE)) {
      target.openShare();
    } else {
      target.requestPermissions(PERMISSION_OPENSHARE, REQUEST_OPENSHARE);
    }
  }

  static void onRequestPermissionsResult(MyFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENSHARE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openShare();
        }
      default:
        break;
    }
  }
}
