package com.renmelio.common.fastread.doudou.common.imageloader;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that GlideImageLoader loaded.
 */
public abstract class GlideBitmapLoadingListener {

    public abstract void onSuccess(Bitmap bitmap);

    public void onError() {
    }
}
