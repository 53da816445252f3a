// Stand-in for SimpleCropView's SaveCallback: receives the Uri the bitmap was written to or the failure.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
