// Stand-in for the Kuaishou ad SDK (not available here): a splash ad whose view is a placeholder;
// getView reports the show, then the end after a short countdown, on the main looper.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    static final long COUNTDOWN_MILLIS = 3000;
    private final Context context;

    KsSplashScreenAd(Context context) {
        this.context = context;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = StandIn.placeholder(context == null ? this.context : context);
        view.setOnClickListener(v -> listener.onAdClicked());
        StandIn.post(listener::onAdShowStart);
        StandIn.post(listener::onAdShowEnd, COUNTDOWN_MILLIS);
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
