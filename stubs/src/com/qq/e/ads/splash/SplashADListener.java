// Stand-in for the GDT (Tencent ads) SDK: splash ad callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
