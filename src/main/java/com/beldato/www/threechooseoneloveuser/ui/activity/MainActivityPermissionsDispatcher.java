/*
 * Checks and requests the storage permission for MainActivity's download and routes the outcome
 * back to it. If the permission is already held, onlyDownload runs at once; otherwise the request
 * is made with code 0, and the matching result calls onlyDownload when granted or
 * deniStoragePermission when not.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_ONLYDOWNLOAD = 0;

  private static final String[] PERMISSION_ONLYDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void onlyDownloadWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONLYDOWNLOAD)) {
      target.onlyDownload();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONLYDOWNLOAD, REQUEST_ONLYDOWNLOAD);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONLYDOWNLOAD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onlyDownload();
        } else {
          // Both branches call deniStoragePermission, so a refusal is handled the same way whether
          // or not the user chose never to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONLYDOWNLOAD)) {
            target.deniStoragePermission();
          } else {
            target.deniStoragePermission();
          }
        }
        break;
      default:
        break;
    }
  }
}
