// Stand-in for SimpleCropView's LoadCallback: told when CropImageView has loaded its image or failed to.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
