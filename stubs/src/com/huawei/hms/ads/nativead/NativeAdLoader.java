// Stand-in for the Huawei HMS ads SDK (not available here): loads one placeholder native ad on the
// main looper, no network.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    NativeAdLoader(NativeAd.NativeAdLoadedListener loadedListener, AdListener adListener) {
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    /**
     * Ignores param and always delivers one placeholder ad on the main looper, so onAdFailed never
     * fires; the SDK requests a real ad and can fail.
     */
    public void loadAd(AdParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd(adListener));
        });
    }

    public static class Builder {
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) { loadedListener = listener; return this; }
        public Builder setAdListener(AdListener listener) { adListener = listener; return this; }
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) { return this; }
        public NativeAdLoader build() { return new NativeAdLoader(loadedListener, adListener); }
    }
}
