// Stand-in for the Baidu mobads SDK (not available here): a splash ad that puts "AD" in the container,
// reports it loaded and present on the main looper, and dismissed after a short countdown.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    static final long COUNTDOWN_MILLIS = 3000;
    private final Context context;
    private final SplashLpCloseListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashLpCloseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (container == null) {
                listener.onAdFailed("no container");
                return;
            }
            TextView ad = new TextView(context);
            ad.setText("AD");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
            ad.setOnClickListener(v -> listener.onAdClick());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded();
            listener.onAdPresent();
            main.postDelayed(listener::onAdDismissed, COUNTDOWN_MILLIS);
        });
    }

    public void destroy() {
    }
}
