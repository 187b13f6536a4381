// Stand-in for the Pangle ad SDK (not available here): the SDK's entry object.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * getSDKVersion gives fixed text, not a version number, and requestPermissionIfNecessary requests
 * no permissions, unlike Pangle's.
 */
public class TTAdManager {
    private String appId;
    private String name;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdManager setAppId(String appId) { this.appId = appId; return this; }
    public TTAdManager setName(String name) { this.name = name; return this; }
    public TTAdManager setTitleBarTheme(int theme) { return this; }
    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) { return this; }
    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) { return this; }
    public TTAdManager setGlobalAppDownloadListener(TTAppDownloadListener listener) { return this; }
    public TTAdManager setDirectDownloadNetworkType(int... types) { return this; }
    public void requestPermissionIfNecessary(Context context) { }
}
