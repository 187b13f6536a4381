// Stand-in for the Pangle ad SDK (not available here): loads placeholder ads, no network. Each load
// answers on the main looper with one ad per requested count (at least one).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads never reach the network and never call onError or onTimeout, whereas Pangle's loads can
 * fail; loadSplashAd ignores its timeout argument, and video loads report loaded and cached
 * together in one posted step, with no download in between.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        loadSplashAd(slot, listener);
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        StandIn.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
        final List<TTNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTFeedAd(context));
        StandIn.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTFeedAd(context));
        StandIn.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadDrawFeedAd(AdSlot slot, final FeedAdListener listener) {
        loadFeedAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTNativeExpressAd(context));
        StandIn.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        StandIn.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        StandIn.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
