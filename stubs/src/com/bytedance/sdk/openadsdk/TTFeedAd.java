// Stand-in for the Pangle ad SDK (not available here): a feed ad (a native ad with a video view).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context) {
        super(context);
    }

    public void setDownloadListener(TTAppDownloadListener listener) { }

    public double getVideoDuration() { return 0; }
}
