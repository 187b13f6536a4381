// Stand-in for the Huawei HMS ads SDK (not available here): a splash view that shows "AD", reports
// it loaded and shown on the main looper, and dismissed after a short countdown.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    static final long COUNTDOWN_MILLIS = 3000;
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int type) { }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * Never fails: adId, orientation and param are ignored, onAdFailedToLoad is never called, and
     * dismissal comes a fixed COUNTDOWN_MILLIS after load, where the SDK fetches a real ad and can
     * report failure.
     */
    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            TextView ad = new TextView(getContext());
            ad.setText("AD");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
            ad.setOnClickListener(v -> {
                if (displayListener != null) displayListener.onAdClick();
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded();
            if (displayListener != null) displayListener.onAdShowed();
        });
        main.postDelayed(() -> {
            if (listener != null) listener.onAdDismissed();
        }, COUNTDOWN_MILLIS);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() { }
        public void onAdFailedToLoad(int errorCode) { }
        public void onAdDismissed() { }
    }
}
