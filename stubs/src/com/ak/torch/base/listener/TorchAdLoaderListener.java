// Stand-in for the 360 Torch ad SDK (not available here): native ad load callbacks.
package com.ak.torch.base.listener;

public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int errCode, String errMsg);
}
