/*
 * Loads Baidu splash and feed ads and connects the SDK callbacks to a BaseAdListener and to
 * AdUtils.pVUVAd tracking events. Each fetch records "ad_actual_display" when the ad loads,
 * "ad_show" when it is presented or exposed and "ad_click" on clicks. The feed path builds its own
 * view from the first returned response and places it in the caller's container. If the feed
 * request fails or returns no ad, it hands the layer flags to AdUtils.handleLayersAdLogic. The
 * instance methods at the end delegate banner loading to AdGdtSelfRenderUtils with fixed layer
 * flags.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.baidu

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.androidquery.AQuery
import com.baidu.mobads.sdk.api.BDRefinedActButton
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashLpCloseListener
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdDownloadWindowListener
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdInteractionListener
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdGdtSelfRenderUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils

class AdBaiduTemplateUtils {

    companion object {

        //拉取百度开屏广告
        fun fetchSplashAd(activity: Activity, splashContainer: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, listener : BaseAdListener?, isFirstLayer : Boolean = false , isSecondLayer : Boolean = false)
        {
            // One listener object carries the whole splash lifecycle. Load, present and click each
            // send their own tracking event, and only present, click, dismiss and failure reach
            // the caller's listener.
            val splashLpCloseListener = object :SplashLpCloseListener{
                override fun onAdDismissed() {
                    LogUtils.logd("pVUVAd", "百度启动页广告被关闭")
                    listener?.onADClosed()
                }

                override fun onLpClosed() {
                }

                override fun onADLoaded() {
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                }

                override fun onAdPresent() {
                    LogUtils.logd("pVUVAd", "百度启动页广告被展示")
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    // The caller receives splashContainer itself as the loaded view, because
                    // loadAndShow renders into that container.
                    listener?.onAdLoadSucceeded(splashContainer)
                }

                override fun onAdClick() {
                    LogUtils.logd("pVUVAd", "百度启动页广告被点击")
                    AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    listener?.onAdClicked()
                }

                // The failure reason is dropped and no layer fallback runs here. The caller only
                // gets onAdLoadFailed.
                override fun onAdFailed(reason: String?) {
                    listener?.onAdLoadFailed()
                }

            }

            // The request is sized to the full screen width and height from DisplayUtils. The
            // extras are passed to the SDK as string key/value pairs.
            val splashAd = SplashAd(activity, adConfig.ad_position_id, RequestParameters.Builder()
                    .addExtra("timeout", "4200")
                    .addExtra("displayDownloadInfo", "true")
                    .addExtra("region_click", "true")
                    .addExtra("use_dialog_frame", "true")
                    .setHeight(DisplayUtils.getScreenHeight(activity))
                    .setWidth(DisplayUtils.getScreenWidth(activity))
                    .build(), splashLpCloseListener)


            // Loading and showing happen in one call, so the listener above must already exist.
            // Its callbacks are the only way results come back.
            splashAd.loadAndShow(splashContainer)

        }

        //拉取百度信息流广告
        fun fetchBannerAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, listener : BaseAdListener?, isFirstLayer : Boolean = false , isSecondLayer : Boolean = false) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A new manager is created on every call and lives only as long as this request's
            // callbacks hold it.
            var baiduNativeManager = BaiduNativeManager(activity, adConfig.ad_position_id)

            baiduNativeManager.loadFeedAd(null,  object : BaiduNativeManager.FeedAdListener{
                override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                    LogUtils.loge("BaiduAd", "BaiduAd 请求广告数量为 ${responses?.size}")
                    // This is recorded as soon as the load callback fires, before the list is
                    // checked, so it is also counted when the list is null or empty.
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

                    // Only the first response is rendered, and any others are ignored. For
                    // example, a list of three responses yields one view.
                    if (responses != null && responses.size > 0 ) {
                        responses.firstOrNull()?.let {
                            //这里可以用自己写的View去展示广告内容
                            val adView: View = inflater.inflate(R.layout.layout_baidu_ad_native_banner, null)
                            val aQuery = AQuery(adView)
                            aQuery.id(R.id.native_main_image).image(it.imageUrl)
                            aQuery.id(R.id.text_desc).text(it.desc)
                            aQuery.id(R.id.native_title).text(it.title)
                            aQuery.id(R.id.ad_close).click()
                            val btn: BDRefinedActButton = adView.findViewById(R.id.native_button)
                            btn.setButtonTextColor(activity.resources.getColor(R.color.white))
                            btn.setButtonBackgroundColor(activity.resources.getColor(R.color.color_00CF7D))
                            btn.setAdData(it)

                            // The action button and the whole ad container both forward their
                            // clicks to the response's handleClick, so tapping either one opens
                            // the ad.
                            btn.setOnClickListener { view ->
                                it.handleClick(view)
                            }

                            //广告容器点击跳转
                            adView.findViewById<RelativeLayout>(R.id.native_ad_container).setOnClickListener { view ->
                                it.handleClick(view)
                            }

                            // Close only notifies the listener. Removing the view from the
                            // container is left to the caller.
                            adView.findViewById<ImageView>(R.id.ad_close).setOnClickListener{
                                listener?.onADClosed()
                            }

                            val nrAd = it
                            // Registering the inflated view lets the SDK report clicks and
                            // exposure. Clicks go to the caller first and are then tracked, while
                            // exposure is only tracked, as "ad_show".
                            it.registerViewForInteraction(adView, object : BaseAdInteractionListener() {
                                override fun onAdClick() {
                                    listener?.onAdClicked()
                                    AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                                }

                                override fun onADExposed() {
                                    LogUtils.logi("pVUVAd", "gdt onADExposed 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                                }

                            })

                            nrAd.setAdPrivacyListener(object : BaseAdDownloadWindowListener() {

                            })
                            // AdUtils.destroyAd runs on the container before the new view is
                            // added, so it acts on whatever the container held from an earlier
                            // load.
                            AdUtils.destroyAd(container)
                            container?.addView(adView)
                        }
                    }
                }

                override fun onNativeFail(code: Int, message: String?) {
                    // Both the failure path and the no-ad path forward the same arguments and the
                    // incoming layer flags. This lets AdUtils decide the next step for this layer.
                    AdUtils.handleLayersAdLogic(activity, container, adConfig, 1 , 0 , listener, isFirstLayer, isSecondLayer)
                }

                override fun onNoAd(code: Int, message: String?) {
                    AdUtils.handleLayersAdLogic(activity, container, adConfig, 1 , 0 , listener, isFirstLayer, isSecondLayer)
                }

                // The landing-page and video download callbacks are left empty, so they have no
                // effect.
                override fun onLpClosed() {
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onVideoDownloadFailed() {
                }

            })

        }
    }

    /**
     * Unlike the companion functions, this method needs an instance. It calls the GDT self-render
     * banner with isFirstLayer true and isSecondLayer false.
     */
    fun fetchFirstLayerBannerAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, listener : BaseAdListener?) {
        LogUtils.logi("pVUVAd", "gdt第一层广点通banner广告 广告位置：" + adConfig.ad_position + "广告位id：" + adConfig.ad_position_id)
        AdGdtSelfRenderUtils.fetchBannerAd(activity, container, adConfig, listener, true, false)
    }

    /**
     * This mirrors the first-layer method but passes isFirstLayer false and isSecondLayer true, so
     * the GDT fetch's fallback is handled as the second layer.
     */
    fun fetchSecondLayerBannerAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, listener : BaseAdListener?) {
        LogUtils.logi("pVUVAd", "gdt第二层广点通banner广告 广告位置：" + adConfig.ad_position + "广告位id：" + adConfig.ad_position_id)
        AdGdtSelfRenderUtils.fetchBannerAd(activity, container, adConfig, listener, false, true)
    }
}
