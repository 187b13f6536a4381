// Stand-in for the GDT (Tencent) ad SDK (not available here): banner callbacks with empty defaults.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener implements BannerADListener {
    @Override public void onADExposure() { }
    @Override public void onADClosed() { }
    @Override public void onADClicked() { }
    @Override public void onADLeftApplication() { }
    @Override public void onADOpenOverlay() { }
    @Override public void onADCloseOverlay() { }
}
