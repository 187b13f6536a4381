// Stand-in for the BXM (dhcw) ad SDK (not available here): a self-drawn ad request that answers one
// placeholder item on the main looper.
package com.dhcw.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.Collections;

public class BDAdvanceNativeRenderAd {
    private BDAdvanceNativeRenderListener listener;

    public BDAdvanceNativeRenderAd(Activity activity, ViewGroup group, String positionId) {
    }

    public void setBdAdvanceNativeRenderListener(BDAdvanceNativeRenderListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoadAd(Collections.singletonList(new BDAdvanceNativeRenderItem()));
        });
    }
}
