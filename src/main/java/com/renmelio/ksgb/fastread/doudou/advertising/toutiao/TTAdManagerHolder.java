/*
 * Initializes the TouTiao ad SDK on first use and hands out its TTAdManager. getInstance uses
 * double-checked locking on the volatile sInit flag: the first caller runs doInit inside the class
 * lock, which builds a TTAdConfig from app string resources and calls TTAdSdk.init. Later callers
 * skip the lock and get the manager from TTAdSdk.getAdManager().
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;

public class TTAdManagerHolder  {

    /**
     * volatile so that the unlocked first check sees a true written by another thread inside the
     * lock.
     */
    private static volatile boolean sInit;

    public static TTAdManager getInstance(Context context) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                // The second check stops two threads that both passed the first check from
                // initializing twice.
                if (!sInit) {
                    ttAdManager =  doInit(context);
                }
            }
        }
        return ttAdManager;
    }

    private static TTAdManager doInit(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(context.getString(R.string.ad_toutiao_app_id))
                .useTextureView(false)
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4,
                        3)
                .supportMultiProcess(false)
                .build();
        // Set only after TTAdSdk.init returns, so if init throws, a later call retries.
        LogUtils.logd("lyf@@@","toutiao sdk:" + TTAdSdk.getAdManager().getSDKVersion() );
        TTAdManager manager = TTAdSdk.init(context, config);
        sInit = true;
        return manager;
    }
}
