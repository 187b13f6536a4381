// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): a banner that puts a placeholder into
// the container and reports success on the main looper.
package com.hz.yl.b.mian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hz.yl.b.HHType;

public class CenBanner {
    private CenBannerListener listener;

    public CenBanner(Context context, ViewGroup container, CenBannerListener listener, HHType type, boolean autoRefresh) {
        this.listener = listener;
        StandIn.MAIN.post(() -> {
            if (this.listener == null) return;
            View ad = StandIn.placeholder(context);
            ad.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onClicked();
            });
            container.removeAllViews();
            container.addView(ad);
            this.listener.onSuccess();
        });
    }

    public void onResume(Context context) { }

    public void onPause(Context context) {
        if (listener != null) listener.onPause();
    }

    public void onDestory(Context context) {
        listener = null;
    }
}
