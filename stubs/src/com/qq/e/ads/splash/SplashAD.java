// Stand-in for the GDT (Tencent) ad SDK (not available here): a splash ad that puts a placeholder in
// the container, reports loaded, present, exposure and a tick, then dismisses after a short
// countdown; all on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StandIn;

import java.util.Map;

public class SplashAD {
    static final long COUNTDOWN_MILLIS = 3000;
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay, Map<String, String> tags) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this(activity, skipContainer, appId, posId, listener, fetchDelay, null);
        fetchAndShowIn(container);
    }

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener) {
        this(activity, container, skipContainer, appId, posId, listener, 0);
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        this(activity, container, null, appId, posId, listener, 0);
    }

    /**
     * No ad is fetched here: appId, posId and fetchDelay are ignored and onNoAD is never called,
     * whereas the GDT SDK requests an ad from its server and reports onNoAD when none comes.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        StandIn.post(() -> {
            View ad = StandIn.placeholder(activity);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipContainer != null) skipContainer.setOnClickListener(v -> listener.onADDismissed());
            listener.onADLoaded(SystemClock.elapsedRealtime() + 60_000);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(COUNTDOWN_MILLIS);
        });
        StandIn.post(listener::onADDismissed, COUNTDOWN_MILLIS);
    }
}
