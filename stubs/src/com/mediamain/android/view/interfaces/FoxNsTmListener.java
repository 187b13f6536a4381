// Stand-in for the Tuia (Fox) ad SDK (not available here): answers of a custom (self-drawn) ad.
package com.mediamain.android.view.interfaces;

public interface FoxNsTmListener {
    void onReceiveAd(String response);

    void onFailedToReceiveAd(int errorCode, String errorMessage);

    void onAdActivityClose(String message);
}
