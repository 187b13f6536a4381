// Stand-in for the cbx (Hongdian) ad SDK (not available here): splash callbacks.
package com.cbx.cbxlib.ad;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(String reason);
}
