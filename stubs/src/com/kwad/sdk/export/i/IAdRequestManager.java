// Stand-in for the Kuaishou ad SDK (not available here): loads placeholder ads on the main looper,
// no network.
package com.kwad.sdk.export.i;

import android.content.Context;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IAdRequestManager {
    private final Context context;

    public IAdRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Yields at least one placeholder ad, even for adNum 0, and never calls onError; the SDK
     * fetches ads over the network and reports failures through onError.
     */
    public void loadNativeAd(AdScene scene, final NativeAdListener listener) {
        final List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsNativeAd(context));
        StandIn.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadRewardVideoAd(AdScene scene, final RewardVideoAdListener listener) {
        StandIn.post(() -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
    }

    public void loadSplashScreenAd(AdScene scene, final SplashScreenAdListener listener) {
        StandIn.post(() -> listener.onSplashScreenAdLoad(new KsSplashScreenAd(context)));
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
