// Stand-in for the Kuaishou ad SDK (not available here): a splash ad whose fragment shows a
// placeholder; once shown it reports the show, then the end after a short countdown.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    static final long COUNTDOWN_MILLIS = 3000;

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        return new SplashFragment(listener);
    }

    public static class SplashFragment extends Fragment {
        private final SplashScreenAdInteractionListener listener;

        public SplashFragment() {
            this(null);
        }

        SplashFragment(SplashScreenAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = StandIn.placeholder(inflater.getContext());
            if (listener != null) {
                view.setOnClickListener(v -> listener.onAdClicked());
                StandIn.post(listener::onAdShowStart);
                StandIn.post(listener::onAdShowEnd, COUNTDOWN_MILLIS);
            }
            return view;
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
