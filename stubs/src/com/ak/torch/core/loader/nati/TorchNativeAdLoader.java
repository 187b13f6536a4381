// Stand-in for the 360 Torch ad SDK (not available here): loads placeholder native ads on the main
// looper, one per requested count.
package com.ak.torch.core.loader.nati;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.ArrayList;
import java.util.List;

public class TorchNativeAdLoader {
    private TorchAdLoaderListener<List<TorchNativeAd>> listener;

    public TorchNativeAdLoader(Context context, String adSpaceId, TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.listener = listener;
    }

    public void loadAds(int count) {
        final List<TorchNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new TorchNativeAd());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadSuccess(ads);
        });
    }

    public void loadAds() {
        loadAds(1);
    }

    public void destroy() {
        listener = null;
    }
}
