// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): splash callbacks.
package com.hz.yl.b.mian;

public interface SplashListener {
    void onPresent();

    void OnClicked();

    void onNoAD(String errorInfo);
}
