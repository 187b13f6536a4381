/*
 * Requests splash, self-rendered native and banner ads through the AdClient SDK and falls back to
 * the shared layered logic when the configuration cannot be used. Each fetch method takes the same
 * path: it calls init, chooses a container (creating a detached FrameLayout when none is given),
 * and splits ad_position_id into mid and pid. If that split has fewer than two parts, it reports
 * and logs a configuration error and calls AdUtils.handleLayersAdLogic. Otherwise it builds a
 * client and hands the result to a listener object that holds the same arguments. The layer
 * helpers log, then delegate with the firstLayer or secondLayer flag set.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.evrovan.feedads.api.AdClient

class SougouAdUtils {
    companion object {

        /**
         * init runs again before every fetch, so a caller never needs to initialise the SDK first.
         */
        @JvmStatic
        fun init() {
            AdClient.init(Xutils.getContext())
        }

        @JvmStatic
        fun fetchSplashAd(activity: Activity, container: ViewGroup?,
                          skipContainer: View?, adConfig: ADConfigBean,
                          adListener: BaseAdListener?, firstLayer: Boolean = false,
                          secondLayer: Boolean = false) {
            // The skip view stays hidden while the request runs and is shown again only on the
            // configuration-error path here.
            DisplayUtils.gone(skipContainer)
            init()

            // A fallback FrameLayout is never attached to the activity, so it only satisfies the
            // non-null parameters downstream.
            val finalAdContainer = container ?: FrameLayout(activity)
            // ad_position_id is configured as "mid,pid"
            val ids = adConfig.ad_position_id.split(",")
            // For example, "123,456" gives mid "123" and pid "456". An empty or comma-free id
            // gives one part and takes this branch, and parts after the second are ignored.
            if (ids.size <= 1){
                AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), adConfig.ad_position.toInt(), "搜狗开屏广告 后台配置错误~")

                LogUtil.logi("pVUVAd", "搜狗开屏广告 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                DisplayUtils.visible(skipContainer)
                // Splash has no style or layout, so the fallback receives 0 for both.
                AdUtils.handleLayersAdLogic(activity, finalAdContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer)
                return
            }
            // Any other listener type causes no request and no fallback, and the skip view stays
            // gone.
            if (adListener is SplashAdListener) {
                AdClient.newClient(Xutils.getContext()).pid(ids[1]).mid(ids[0]).debug(false).addAdTemplate(118).addAdTemplate(218).create()
                        .with(activity)
                        .fetchSGSplashAd(SougouSplashAdListener(adConfig, skipContainer, activity, finalAdContainer, adListener, firstLayer, secondLayer), 2000)
            }

        }

        /**
         * The flow matches fetchBanner and differs only in the template ids registered on the
         * client.
         */
        @JvmStatic
        fun fetchNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean,
                        adStyle: Int, layout: Int, adListener: BaseAdListener?,
                        firstLayer: Boolean = false, secondLayer: Boolean = false) {
            init()
            val finalAdContainer = container ?: FrameLayout(activity)

            val ids = adConfig.ad_position_id.split(",")

            if (ids.size <= 1){
                AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), adConfig.ad_position.toInt(), "搜狗自渲染信息流 后台配置错误~")
                LogUtil.logi("pVUVAd", "搜狗自渲染信息流 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, finalAdContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                return
            }

            // The listener receives both the resolved container and the caller's original,
            // possibly null, container.
            AdClient.newClient().pid(ids[1]).mid(ids[0]).addAdTemplate(105).addAdTemplate(205).addAdTemplate(103).addAdTemplate(203).debug(false).create()
                    .with(activity)
                    .fetchSGSelfRenderingAd(SougouBannerListener(adConfig,activity,finalAdContainer,adStyle,layout,adListener,firstLayer,secondLayer,container), 1)
        }

        /**
         * This is the banner counterpart of fetchNative, using a different set of template ids.
         */
        @JvmStatic
        fun fetchBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean,
                        adStyle: Int, layout: Int, adListener: BaseAdListener?,
                        firstLayer: Boolean = false, secondLayer: Boolean = false) {
            init()
            val finalAdContainer = container ?: FrameLayout(activity)

            val ids = adConfig.ad_position_id.split(",")

            if (ids.size <= 1){
                AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), adConfig.ad_position.toInt(), "搜狗自渲染信息流banner 后台配置错误~")
                LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner 报错：后台配置错误~ 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, finalAdContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                return
            }

            // Here mid and pid come from the split ids in the same order as in fetchNative.
            AdClient.newClient().pid(ids[1]).mid(ids[0]).addAdTemplate(101).addAdTemplate(201).debug(false).create()
                    .with(activity)
                    .fetchSGSelfRenderingAd(SougouBannerListener(adConfig,activity,finalAdContainer,adStyle,layout,adListener,firstLayer,secondLayer,container), 1)
        }

        /**
         * 下面六个方法为了帮助外部少写点代码 do not delete
         */
        fun fetchFirstLayerSplashAd(activity: Activity, container: ViewGroup?,
                                    skipContainer: View?, adConfig: ADConfigBean,
                                    adListener: BaseAdListener?) {
            // These helpers lack @JvmStatic, so Java callers reach them through Companion.
            LogUtil.logi("pVUVAd", "第一层搜狗开屏广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            // Only firstLayer is set, and secondLayer keeps its default of false.
            SougouAdUtils.fetchSplashAd(activity, container, skipContainer, adConfig, adListener, true)
        }

        fun fetchSecondLayerSplashAd(activity: Activity, container: ViewGroup?,
                                     skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层搜狗开屏广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            // Passing false explicitly is needed to reach the secondLayer parameter by position.
            SougouAdUtils.fetchSplashAd(activity, container, skipContainer, adConfig, adListener, false, true)
        }

        fun fetchFirstLayerNative(activity: Activity, container: ViewGroup?,
                                  adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                  adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层搜狗自渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            SougouAdUtils.fetchNative(activity, container, adConfig, adStyle, layout, adListener, true)
        }

        fun fetchSecondLayerNative(activity: Activity, container: ViewGroup?,
                                   adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层搜狗自渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            // firstLayer is false and secondLayer is true, matching the splash second-layer
            // helper.
            SougouAdUtils.fetchNative(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }

        fun fetchFirstLayerBanner(activity: Activity, container: ViewGroup?,
                                  adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                  adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第一层搜狗自渲染信息流广告banner 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            SougouAdUtils.fetchBanner(activity, container, adConfig, adStyle, layout, adListener, true)
        }

        fun fetchSecondLayerBanner(activity: Activity, container: ViewGroup?,
                                   adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层搜狗自渲染信息流广告banner 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id+" ")
            // All three second-layer helpers pass the same false, true pair.
            SougouAdUtils.fetchBanner(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }
    }
}
