// Stand-in for the Huawei HMS ads SDK (not available here): the splash ad shown or tapped.
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() { }
    public void onAdClick() { }
}
