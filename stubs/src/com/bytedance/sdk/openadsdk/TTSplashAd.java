// Stand-in for the Pangle ad SDK (not available here): a splash ad whose view is a placeholder; once
// a listener is set it reports the show, and the time-over after a short countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    static final long COUNTDOWN_MILLIS = 3000;
    private final View splashView;

    TTSplashAd(Context context) {
        splashView = StandIn.placeholder(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setNotAllowSdkCountdown() { }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        if (listener == null) return;
        splashView.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        StandIn.post(() -> listener.onAdShow(splashView, getInteractionType()));
        StandIn.post(listener::onAdTimeOver, COUNTDOWN_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
