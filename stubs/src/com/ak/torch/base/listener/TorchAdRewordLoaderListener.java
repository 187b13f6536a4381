// Stand-in for the 360 Torch ad SDK (not available here): reward video callbacks.
package com.ak.torch.base.listener;

public interface TorchAdRewordLoaderListener {
    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int errCode, String errMsg);

    void onAdVideoPlay();

    void onAdShow();

    void onAdVideoStop();

    void onAdClick();

    void onAdClose(boolean isPlayCompletion);
}
