// Stand-in for the Baidu ad SDK (not available here): a reward video; load reports the download,
// show "plays" it at once: shown, completed, closed; all on the main looper.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MAIN.post(listener::onVideoDownloadSuccess);
    }

    public boolean isReady() { return true; }

    public void show() {
        MAIN.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
