/*
 * Requests Kuaishou (KsAdSDK) ads for a layered ad flow: splash, self-rendered native feed in two
 * variants, a banner built on a native load, and rewarded video. Every fetch first makes sure the
 * SDK is initialised once through the shared sInit flag. It then picks a container, either the
 * given group or a new FrameLayout, and checks that ad_position_id parses as a Long. A bad id is
 * reported through AdPresenter and logged, and control goes straight to
 * AdUtils.handleLayersAdLogic with the layer flags. A good id becomes a KsScene, which goes to the
 * SDK load manager with a listener object carrying the config, container, caller listener and
 * layer flags.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig

class AdKsUtils {
    companion object {
        /**
         * Process-wide flag shared by every fetch method. It becomes true only after KsAdSDK.init
         * returns, so if init throws, the next fetch tries again.
         */
        var sInit = false

        @JvmStatic
        fun init(context: Context) {
            // Repeat calls return here, which is why each fetch method can call init
            // unconditionally before loading.
            if (sInit) {
                return
            }
            // App id and name are read from string resources of the passed context; the fetch
            // methods always pass the application context, never the activity.
            KsAdSDK.init(context, SdkConfig.Builder()
                .appId(context.getString(R.string.ad_kuaishou_appid))
                .appName(context.getString(R.string.ad_kuaishou_appname))
                .showNotification(true)
                .debug(false)
                .build())
            sInit = true
        }

        /**
         * 第一层 快手开屏广告
         */
        @JvmStatic
        fun fetchFirstLayerSplashAd(
            activity: Activity, group: ViewGroup?, view: View?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第一层ks开屏广告 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // The layer flags (true, false) are passed unchanged to FetchSplashAdListener or, on a
            // bad id, to AdUtils.handleLayersAdLogic.
            fetchSplashAd(activity, group, view, adConfig, listener, true, false)
        }

        /**
         * 第二层 快手开屏广告
         */
        @JvmStatic
        fun fetchSecondLayerSplashAd(
            activity: Activity, group: ViewGroup?, view: View?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第二层ks开屏广告 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Same path as the first-layer entry point but with the flags (false, true); the
            // defaults of fetchSplashAd, both false, apply only to direct callers.
            fetchSplashAd(activity, group, view, adConfig, listener, false, true)
        }


        /**
         * Unlike the other fetchers, the splash fetch removes all children of the container before
         * requesting, so anything already in group is gone before the new ad arrives.
         */
        @JvmStatic
        fun fetchSplashAd(
            activity: Activity,
            group: ViewGroup?,
            view: View?,
            adConfig: ADConfigBean,
            listener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val context = ApplicationContext.context()
            init(context)
            // view is hidden for the request. Within this method it is made visible again only on
            // the bad-id path; otherwise it is handed to FetchSplashAdListener.
            DisplayUtils.gone(view)
            // With a null group a detached FrameLayout is created so downstream code always gets a
            // non-null container; nothing here attaches it to a window.
            val viewGroup = group ?: FrameLayout(activity)
            viewGroup.removeAllViews()
            val adPosId = adConfig.ad_position_id
            // Both checks are needed: isDigitsOnly rejects "12a", while "99999999999999999999" (20
            // digits) passes it but exceeds Long.MAX_VALUE 9223372036854775807, so toLongOrNull
            // returns null; "945" passes both.
            if (!TextUtils.isDigitsOnly(adPosId) || adPosId.toLongOrNull() == null) {
                // Reports the misconfigured id under the ad position, then logs it, before handing
                // over to the fallback.
                AdPresenter.pVUVAdErrorReport(
                    "ad_request", "23", adConfig.ad_position.toInt(), "快手开屏广告 后台配置错误~"
                )
                LogUtils.logi(
                    "pVUVAd",
                    "快手开屏广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}" +
                            "   广告位id：${adConfig.ad_position_id}"
                )
                DisplayUtils.visible(view)
                // Bad-id fallback: handleLayersAdLogic gets 0, 0 in the two numeric slots where
                // the native fetchers pass adWidth, 0, plus the caller listener and layer flags;
                // the method then returns without touching the SDK.
                AdUtils.handleLayersAdLogic(
                    activity,
                    viewGroup,
                    adConfig,
                    0,
                    0,
                    listener,
                    firstLayer,
                    secondLayer
                )
                return
            }
            // Cannot throw: the guard above already proved the id parses.
            val posId = adPosId.toLong()
            val scene = KsScene.Builder(posId).build()
            // The load runs only when the listener is an AdSplashListener; with a null or other
            // listener no request is made and no fallback runs, so the call ends with view still
            // hidden.
            val adListener = listener as? AdSplashListener
            if (adListener != null) {
                // If getLoadManager() returns null the request is skipped with no callback.
                // FetchSplashAdListener receives the original listener together with view and
                // viewGroup.
                KsAdSDK.getLoadManager()
                    ?.loadSplashScreenAd(
                        scene,
                        FetchSplashAdListener(
                            adConfig,
                            view,
                            activity,
                            viewGroup,
                            listener,
                            firstLayer,
                            secondLayer
                        )
                    )
            }
        }

        /**
         * 信息流广告 自渲染
         */
        @JvmStatic
        fun fetchFirstLayerNative(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第一层搜狗自渲染信息流广告 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Pins the flags to (true, false) and forwards width and height unchanged to
            // fetchNative.
            fetchNative(activity, group, adConfig, adWidth, adHeight, listener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerNative(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第二层搜狗自渲染信息流广告 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            fetchNative(activity, group, adConfig, adWidth, adHeight, listener, false, true)
        }

        /**
         * 快手自渲染信息流广告
         */
        @JvmStatic
        fun fetchNative(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            adWidth: Int,
            adHeight: Int,
            listener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val context = ApplicationContext.context()
            init(context)
            // Unlike fetchSplashAd the container is not cleared here, so whatever group already
            // holds stays when it reaches the listener.
            val viewGroup = group ?: FrameLayout(activity)

            val adPosId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPosId) || adPosId.toLongOrNull() == null) {
                AdPresenter.pVUVAdErrorReport(
                    "ad_request", "23", adConfig.ad_position.toInt(),
                    "快手自渲染信息流广告 后台配置错误~"
                )
                LogUtils.logi(
                    "pVUVAd",
                    "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}" +
                            "   广告位id：${adConfig.ad_position_id}"
                )
                // Bad-id fallback passes adWidth and 0 in handleLayersAdLogic's two numeric slots,
                // with the same layer flags.
                AdUtils.handleLayersAdLogic(
                    activity,
                    viewGroup, adConfig, adWidth, 0, listener,
                    firstLayer,
                    secondLayer
                )
                return
            }
            val posId = adPosId.toLong()
            val scene = KsScene.Builder(posId).build()
            // No type check on listener here, unlike splash: KsNativeLoadListener is built with
            // whatever listener was passed, null included, together with adWidth.
            KsAdSDK.getLoadManager()?.loadNativeAd(
                scene,
                KsNativeLoadListener(
                    adConfig, activity, viewGroup, adWidth, listener, firstLayer,
                    secondLayer
                )
            )
        }


        fun fetchFirstLayerBanner(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第一层ks自渲染信息流广告banner 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Pins the flags to (true, false) before delegating to fetchBanner.
            fetchBanner(activity, group, adConfig, adWidth, adHeight, listener, true, false)
        }

        fun fetchSecondLayerBanner(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第二层ks自渲染信息流广告banner 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Pins the flags to (false, true) before delegating to fetchBanner.
            fetchBanner(activity, group, adConfig, adWidth, adHeight, listener, false, true)
        }

        @JvmStatic
        fun fetchBanner(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?,
            firstLayer: Boolean = false, secondLayer: Boolean = false
        ) {
            val context = ApplicationContext.context()
            init(context)
            val viewGroup = group ?: FrameLayout(activity)
            val adPosId = adConfig.ad_position_id
            // Same id guard as the other fetchers, so a 20-digit id that overflows Long also lands
            // on the fallback.
            if (!TextUtils.isDigitsOnly(adPosId) || adPosId.toLongOrNull() == null) {
                AdPresenter.pVUVAdErrorReport(
                    "ad_request", "23", adConfig.ad_position.toInt(),
                    "快手自渲染banner广告 后台配置错误~"
                )
                LogUtils.logi(
                    "pVUVAd",
                    "快手自渲染banner广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}" +
                            "   广告位id：${adConfig.ad_position_id}"
                )
                AdUtils.handleLayersAdLogic(
                    activity,
                    viewGroup, adConfig, adWidth, 0, listener,
                    firstLayer,
                    secondLayer
                )
                return
            }
            val posId = adPosId.toLong()
            val scene = KsScene.Builder(posId).build()
            // Banners use the same loadNativeAd call as fetchNative; the difference lies only in
            // the listener class, AdKsBannerListener.
            KsAdSDK.getLoadManager()?.loadNativeAd(
                scene,
                AdKsBannerListener(
                    adConfig, activity, viewGroup, adWidth, listener, firstLayer,
                    secondLayer
                )
            )
        }

        @JvmStatic
        fun fetchFirstLayerRewardVideoAd(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第一层ks reward video 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Pins the flags to (true, false); no size is taken, since the rewarded path does not
            // use one.
            fetchRewardedVideoAd(activity, group, adConfig, listener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerRewardVideoAd(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd", "第二层ks reward video 广告位置：${adConfig.ad_position}" +
                        "    广告位id：${adConfig.ad_position_id} "
            )
            // Pins the flags to (false, true) before delegating to fetchRewardedVideoAd.
            fetchRewardedVideoAd(activity, group, adConfig, listener, false, true)
        }

        @JvmStatic
        fun fetchRewardedVideoAd(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?,
            firstLayer: Boolean = false, secondLayer: Boolean = false
        ) {
            val context = ApplicationContext.context()
            init(context)
            val viewGroup = group ?: FrameLayout(activity)
            val adPosId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPosId) || adPosId.toLongOrNull() == null) {
                AdPresenter.pVUVAdErrorReport(
                    "ad_request", "23", adConfig.ad_position.toInt(),
                    "快手reward video 广告 后台配置错误~"
                )
                LogUtils.logi(
                    "pVUVAd",
                    "快手reward video 广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}" +
                            "   广告位id：${adConfig.ad_position_id}"
                )
                // Bad-id fallback passes the constant 4 in the slot where the native fetchers pass
                // a width, and 0 after it, with the layer flags.
                AdUtils.handleLayersAdLogic(
                    activity,
                    viewGroup, adConfig, 4, 0, listener,
                    firstLayer,
                    secondLayer
                )
                return
            }
            val posId = adPosId.toLong()
            val scene = KsScene.Builder(posId).build()
            // KsRewardedVideoAdListener takes no size, only config, activity, container, listener
            // and layer flags; with a null load manager nothing is requested.
            KsAdSDK.getLoadManager()?.loadRewardVideoAd(
                scene,
                KsRewardedVideoAdListener(
                    adConfig, activity, viewGroup,
                    listener,
                    firstLayer,
                    secondLayer
                )
            )
        }

        /**
         * Variant of fetchNative with the same guard and fallback but loading through
         * KsSimpleNativeAdListener. No layer wrappers exist for it, so callers set the flags
         * themselves or get the defaults (false, false).
         */
        @JvmStatic
        fun fetchSimpleNative(
            activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
            adWidth: Int, adHeight: Int, listener: BaseAdListener?,
            firstLayer: Boolean = false, secondLayer: Boolean = false
        ) {
            val context = ApplicationContext.context()
            init(context)
            val viewGroup = group ?: FrameLayout(activity)

            val adPosId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPosId) || adPosId.toLongOrNull() == null) {
                // Uses the same report text as fetchNative, so the two variants cannot be told
                // apart in this error report.
                AdPresenter.pVUVAdErrorReport(
                    "ad_request", "23", adConfig.ad_position.toInt(),
                    "快手自渲染信息流广告 后台配置错误~"
                )
                LogUtils.logi(
                    "pVUVAd",
                    "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}" +
                            "   广告位id：${adConfig.ad_position_id}"
                )
                AdUtils.handleLayersAdLogic(
                    activity,
                    viewGroup, adConfig, adWidth, 0, listener,
                    firstLayer,
                    secondLayer
                )
                return
            }
            val posId = adPosId.toLong()
            val scene = KsScene.Builder(posId).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(
                scene,
                KsSimpleNativeAdListener(
                    adConfig, activity, viewGroup, adWidth, listener, firstLayer,
                    secondLayer
                )
            )
        }
    }
}
