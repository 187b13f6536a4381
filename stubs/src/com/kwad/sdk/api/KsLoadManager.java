// Stand-in for the Kuaishou ad SDK (not available here): loads placeholder ads on the main looper,
// no network.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    /**
     * Yields at least one placeholder ad, even for adNum 0, and never calls onError; the SDK
     * fetches ads over the network and reports failures through onError.
     */
    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        final List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsNativeAd());
        StandIn.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        StandIn.post(() -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        StandIn.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
