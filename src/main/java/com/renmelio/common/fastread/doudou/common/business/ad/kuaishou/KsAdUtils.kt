/*
 * Requests Kuaishou SDK ads (splash, native feed, banner and reward video) for a position
 * configured by the backend, and initializes the SDK lazily before the first request. Each ad type
 * has first-layer and second-layer entry points. These log the position and delegate to one shared
 * fetcher, passing the two layer flags. The fetcher initializes the SDK, resolves a container and
 * checks that ad_position_id is digits only. On a bad id it reports an error and hands control to
 * AdUtils.handleLayersAdLogic; otherwise it starts an asynchronous SDK load whose outcome goes to
 * a listener object holding the config, container and flags. The only shared state is the sInit
 * flag in the companion.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.kwad.sdk.KsAdSDK
import com.kwad.sdk.SdkConfig
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.protocol.model.AdScene

class KsAdUtils {

    companion object {

        /**
         * Process-wide flag read by init. It is set only after KsAdSDK.init returns, so if that
         * call throws the flag stays false and the next fetch tries to initialize again.
         */
        var sInit: Boolean = false

        /**
         * Idempotent: the first call builds an SdkConfig from the app id and app name string
         * resources, with notifications on and SDK debug off; every later call returns at once.
         */
        @JvmStatic
        fun init(context: Context) {
            if (sInit) {
                return
            }
            KsAdSDK.init(context, SdkConfig.Builder()
                .appId("${context.getString(R.string.ad_kuaishou_appid)}")
                .appName("${context.getString(R.string.ad_kuaishou_appname)}")
                .showNotification(true)
                .debug(false)
                .build())
            sInit = true
        }

        /**
         * First-layer entry: logs the position, then calls fetchSplashAd with firstLayer=true and
         * secondLayer=false, which are passed on to handleLayersAdLogic or the splash listener.
         */
        @JvmStatic
        fun fetchFirstLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层ks开屏广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, true, false)
        }

        /**
         * Same as the first-layer variant, but the flags are reversed (false, true).
         */
        @JvmStatic
        fun fetchSecondLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层ks开屏广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, false, true)
        }

        /**
         * Shared splash path: initializes the SDK, hides the skip view and clears the container,
         * then either takes the fallback or starts a load whose outcome goes to
         * KsSplashAdListener.
         */
        @JvmStatic
        fun fetchSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val context = Xutils.getContext()
            init(context)
            DisplayUtils.gone(skipContainer)

            // If no container is passed, a detached FrameLayout is created so the SDK and the
            // fallback still get a non-null parent; nothing here adds it to the activity's layout.
            val adContainer = container ?: FrameLayout(activity)
            // Removes any earlier ad from a reused container before the new request.
            adContainer?.removeAllViews()
            var adPositionId = adConfig.ad_position_id
            // A non-numeric position id is a backend misconfiguration: report it and fall back to the layer logic
            if (!TextUtils.isDigitsOnly(adPositionId)) {
                // Reports error code 23 for this position, which requires ad_position to parse as
                // an Int or toInt throws. It then shows the skip view again and calls the layer
                // fallback with style 0.
                AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手开屏广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手开屏广告 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                DisplayUtils.visible(skipContainer)
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer)
                return
            }
            // Only a SplashAdListener triggers a request; with any other listener, or null, the
            // method returns without loading and without any callback.
            if (adListener is SplashAdListener) {
                // If getAdManager() returns null, the safe call skips the load with no callback.
                // The id has already passed the digits check and becomes the AdScene's long value.
                KsAdSDK.getAdManager()?.loadSplashScreenAd(
                    AdScene(adPositionId.toLong()),
                    KsSplashAdListener(adConfig, skipContainer, activity, adContainer, adListener, firstLayer, secondLayer)
                )
            }
        }

        /**
         * First-layer native wrapper: logs, then delegates with the flags (true, false).
         */
        @JvmStatic
        fun fetchFirstLayerNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层搜狗自渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchNative(activity, container, adConfig, adStyle, layout, adListener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层搜狗自渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchNative(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }

        /**
         * Native feed path: same initialization, container fallback and id check as the splash
         * path, but the container is not cleared and there is no skip view; the fallback receives
         * the caller's adStyle.
         */
        @JvmStatic
        fun fetchNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val context = Xutils.getContext()
            init(context)
            val adContainer = container ?: FrameLayout(activity)
            var adPositionId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPositionId)) {
                AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }
            // The outcome arrives asynchronously in FetchNativeAdListener, which receives the
            // container, style, listener and layer flags.
            var scene = AdScene(adPositionId.toLong())
            KsAdSDK.getAdManager()?.loadNativeAd(
                scene,
                FetchNativeAdListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer)
            )
        }

        fun fetchFirstLayerBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层ks自渲染信息流广告banner 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchBanner(activity, container, adConfig, adStyle, layout, adListener, true, false)
        }

        fun fetchSecondLayerBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层ks自渲染信息流广告banner 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchBanner(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }

        /**
         * Banners use the same loadNativeAd request and FetchNativeAdListener as fetchNative; only
         * the reported and logged messages differ, so a change to one path usually belongs in
         * both.
         */
        @JvmStatic
        fun fetchBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val context = Xutils.getContext()
            init(context)
            val adContainer = container ?: FrameLayout(activity)
            var adPositionId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPositionId)) {
                AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手自渲染banner广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染banner广告 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }
            var scene = AdScene(adPositionId.toLong())
            KsAdSDK.getAdManager()?.loadNativeAd(
                scene,
                FetchNativeAdListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer)
            )
        }

        /**
         * First-layer reward video wrapper: logs, then delegates with the flags (true, false).
         */
        @JvmStatic
        fun fetchFirstLayerRewardVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层ks reward video 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchRewardedVideoAd(activity, container, adConfig, adListener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerRewardVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层ks reward video 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " ")
            fetchRewardedVideoAd(activity, container, adConfig, adListener, false, true)
        }

        /**
         * Reward video path: on a non-numeric id the fallback always gets a fixed style of 4
         * rather than a style supplied by the caller.
         */
        @JvmStatic
        fun fetchRewardedVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val context = Xutils.getContext()
            init(context)
            val adContainer = container ?: FrameLayout(activity)
            var adPositionId = adConfig.ad_position_id
            if (!TextUtils.isDigitsOnly(adPositionId)) {
                AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手reward video 广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手reward video 广告 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0, adListener, firstLayer, secondLayer)
                return
            }
            var scene = AdScene(adPositionId.toLong())
            // The expression adListener ?: return is evaluated while the listener argument is
            // built, so with a null listener the method returns before loadRewardVideoAd runs and
            // nothing is reported.
            KsAdSDK.getAdManager()?.loadRewardVideoAd(
                scene,
                RewardedVideoAdListener(adConfig, activity, adContainer, adListener ?: return, firstLayer, secondLayer)
            )
        }
    }

}
