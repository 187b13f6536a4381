// Stand-in for the Baidu mobads SDK (not available here): events of a splash ad.
package com.baidu.mobads.sdk.api;

public interface SplashLpCloseListener {
    void onAdDismissed();

    void onLpClosed();

    void onADLoaded();

    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);
}
