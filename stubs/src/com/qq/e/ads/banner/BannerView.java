// Stand-in for the GDT (Tencent) ad SDK (not available here): a banner view that shows a
// placeholder when loaded and reports receive and exposure on the main looper.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

public class BannerView extends FrameLayout {
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) { }

    public void setShowClose(boolean show) { }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (listener == null) return;
            removeAllViews();
            addView(StandIn.placeholder(getContext()));
            setOnClickListener(v -> listener.onADClicked());
            listener.onADReceiv();
            listener.onADExposure();
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
