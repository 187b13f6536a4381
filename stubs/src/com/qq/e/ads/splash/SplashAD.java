// Stand-in for the GDT (Tencent ads) SDK: shows a placeholder splash ad in the container at once,
// reports it presented, ticks each second and dismisses it after DISPLAY_MILLIS (a tap reports a click).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdPlaceholder;

public class SplashAD {
    static final long DISPLAY_MILLIS = 3000;

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        View ad = AdPlaceholder.create(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        adContainer.removeAllViews();
        adContainer.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
            }
        });
        for (long t = 1000; t < DISPLAY_MILLIS; t += 1000) {
            final long left = DISPLAY_MILLIS - t;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(left);
                }
            }, t);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, DISPLAY_MILLIS);
    }
}
