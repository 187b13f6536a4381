// Stand-in for the cbx (Hongdian) ad SDK (not available here): loadAd answers on the main looper with
// one placeholder ad; a click request does nothing.
package com.cbx.cbxlib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    private final NativeAdListener listener;

    public NativeAd(Context context, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdcomplete(new NativeInfo()));
    }

    public void requestClick() { }
}
