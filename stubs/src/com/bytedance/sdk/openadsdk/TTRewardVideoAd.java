// Stand-in for the Pangle ad SDK (not available here): a reward video that "plays" at once when
// shown: show, complete, reward verified, close, each posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) { }

    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public void showRewardVideoAd(Activity activity) {
        StandIn.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
            l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        // The older form (D's listeners) and the newer one with an error code and message (B's).
        default void onRewardVerify(boolean verify, int amount, String name) {
        }

        default void onRewardVerify(boolean verify, int amount, String name, int code, String errorMsg) {
        }

        default void onSkippedVideo() {
        }
    }
}
