// Stand-in for the 360 Torch ad SDK (not available here): a reward video; loadAds reports success,
// show() "plays" it at once: play, show, stop, close (completed); all on the main looper.
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;

public class TorchRenderRewardAdLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private TorchAdRewordLoaderListener listener;
    private boolean ready;

    public TorchRenderRewardAdLoader(Activity activity, String adSpaceId, TorchAdRewordLoaderListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        MAIN.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoadSuccess("stand-in");
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        ready = false;
        MAIN.post(() -> {
            TorchAdRewordLoaderListener l = listener;
            if (l == null) return;
            l.onAdVideoPlay();
            l.onAdShow();
            l.onAdVideoStop();
            l.onAdClose(true);
        });
    }

    public void destroy() {
        listener = null;
    }
}
