// Stand-in for the cbx (Hongdian) ad SDK (not available here): native ad callbacks.
package com.cbx.cbxlib.ad;

public interface NativeAdListener {
    void onAdcomplete(NativeInfo info);

    void onAdFail(String reason);
}
