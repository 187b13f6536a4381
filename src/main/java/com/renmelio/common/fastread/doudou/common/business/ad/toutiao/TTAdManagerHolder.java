/*
 * Hands out the Toutiao ad SDK's TTAdManager and initialises the SDK through double-checked
 * locking on the volatile sInit flag. Before initialisation succeeds, the manager fetched from the
 * factory is replaced by the one TTAdSdk.init returns. After that, the factory's manager is
 * returned directly.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

public class TTAdManagerHolder {

    /**
     * Volatile so a thread that skips the lock still sees the write made inside it; this flag
     * becomes true only after a TTAdSdk.init call has returned.
     */
    private static volatile boolean sInit;

    public static TTAdManager getInstance(Context context) {
        TTAdManager mTtAdManager = TTAdManagerFactory.getInstance(context);
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                // Checked again under the lock so two threads that both saw false do not both
                // initialise the SDK.
                if (!sInit) {
                    mTtAdManager = doInit(context);
                }
            }
        }
        return mTtAdManager;
    }

    @Deprecated
    private static void doInit(TTAdManager ttAdManager, Context context) {
        //sdk的参数以此设置
        ttAdManager.setAppId(context.getString(R.string.ad_toutiao_app_id))
                .setName(context.getResources().getString(R.string.app_name))
                .setTitleBarTheme(1)
                .setAllowShowNotifiFromSDK(true)//是否允许sdk展示通知栏提示
                .setAllowLandingPageShowWhenScreenLock(true)//是否在锁屏场景支持展示广告落地页
                .setGlobalAppDownloadListener(new AppDownloadStatusListener(context))
                .setDirectDownloadNetworkType(4, 3);
    }

    /**
     * The config takes the app id and app name from string resources. It turns off texture view,
     * debug and multi-process support, and it allows notifications and lock-screen landing pages.
     */
    private static TTAdManager doInit(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(context.getString(R.string.ad_toutiao_app_id))
                .useTextureView(false)
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();

        // The flag is set only after TTAdSdk.init returns, so if init throws, a later call retries.
        LogUtil.logd("wcy#####", "toutiao sdk:" + TTAdSdk.getAdManager().getSDKVersion());
        // This manager replaces the factory one that getInstance fetched before taking the lock.
        TTAdManager manager = TTAdSdk.init(context, config);
        sInit = true;
        return manager;
    }
}
