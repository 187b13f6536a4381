// Stand-in for the Huawei HMS ads SDK (not available here): events of a loaded ad.
package com.huawei.hms.ads;

public abstract class AdListener {
    public void onAdFailed(int errorCode) { }
    public void onAdClicked() { }
    public void onAdImpression() { }
    public void onAdClosed() { }
    public void onAdLoaded() { }
}
