// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): banner callbacks.
package com.hz.yl.b.mian;

public interface CenBannerListener {
    void onSuccess();

    void onPause();

    void onClicked();

    void onNoAd();

    void onError();
}
