// Stand-in for the Tuia (Fox) ad SDK (not available here): events of an ad view.
package com.mediamain.android.view.interfaces;

public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd(int errorCode, String errorMessage);

    void onAdClick();

    void onCloseClick();

    void onAdActivityClose(String message);

    void onAdExposure();

    void onLoadFailed();
}
