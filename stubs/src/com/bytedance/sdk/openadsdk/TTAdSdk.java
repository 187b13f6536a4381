// Stand-in for the Pangle ad SDK (not available here): SDK start-up.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER.setAppId(config.getAppId()).setName(config.getAppName());
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
