/*
 * Loads a Baidu feed ad for three reader slots through one shared path: each public entry forwards
 * its arguments to fetchFeedAd, which asks BaiduNativeManager for feed ads at the configured
 * position. When an ad arrives, it inflates a native banner layout, fills picture, text and title
 * through AQuery, puts it in the container and registers click and exposure reporting. An empty
 * load, a failure and a no-ad answer all go to AdUtils.handleLayersAdLogic with the same config,
 * container, listener and layer flags.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.baidu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.androidquery.AQuery
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdInteractionListener
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener

/**
 * 百度自渲染信息流: the reader's full-screen page, the in-text and the chapter-end ads. Each draws the
 * first feed ad into the container; no ad goes to the next layer with the style and the layer flags
 * it was asked with.
 */
class AdBaiduUtils {
    companion object {

        /**
         * firstLayer and secondLayer default to false and travel unchanged into every fallback
         * call, where AdUtils decides the next layer from them.
         */
        fun fullScreenAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                         firstLayer: Boolean = false, secondLayer: Boolean = false, widthSpec: Int = 0, heightSpec: Int = 0) {
            fetchFeedAd(activity, group, adConfig, listener, widthSpec, heightSpec, firstLayer, secondLayer)
        }

        fun textInformationFlowAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                                  firstLayer: Boolean = false, secondLayer: Boolean = false, widthSpec: Int = 0, heightSpec: Int = 0) {
            fetchFeedAd(activity, group, adConfig, listener, widthSpec, heightSpec, firstLayer, secondLayer)
        }

        fun textEndInformationFlowAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                                     firstLayer: Boolean = false, secondLayer: Boolean = false, widthSpec: Int = 0, heightSpec: Int = 0) {
            fetchFeedAd(activity, group, adConfig, listener, widthSpec, heightSpec, firstLayer, secondLayer)
        }

        private fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                                widthSpec: Int, adStyle: Int, firstLayer: Boolean, secondLayer: Boolean) {
            // A new manager is built for each call, keyed by the config's position id, and null is
            // passed as loadFeedAd's request argument.
            BaiduNativeManager(activity, adConfig.ad_position_id).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
                override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                    // Only the first response is drawn, so a load of three ads shows just the
                    // first. A null or empty list gives null here and goes to the next layer.
                    val ad = responses?.firstOrNull()
                    if (ad == null) {
                        AdUtils.handleLayersAdLogic(activity, group, adConfig, adStyle, widthSpec, listener, firstLayer, secondLayer)
                        return
                    }
                    // ad_actual_display is reported as soon as an ad arrives, before its view is
                    // built or exposed. ad_show comes separately from onADExposed.
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    val adView: View = LayoutInflater.from(activity).inflate(R.layout.layout_baidu_ad_native_banner, null)
                    val aQuery = AQuery(adView)
                    aQuery.id(R.id.native_main_image).image(ad.imageUrl)
                    aQuery.id(R.id.text_desc).text(ad.desc)
                    aQuery.id(R.id.native_title).text(ad.title)
                    // The close button only reports onADClosed to the caller; the ad view is not
                    // removed here.
                    adView.findViewById<View>(R.id.ad_close)?.setOnClickListener { listener?.onADClosed() }
                    AdUtils.destroyAd(group)
                    // With a null group the safe call skips addView, yet onAdLoadSucceeded below
                    // still fires, with null.
                    group?.addView(adView)
                    // Registering the inflated view ties the ad's click and exposure callbacks to
                    // it. Each forwards to the caller's listener and then reports ad_click or
                    // ad_show with the same type, position and id.
                    ad.registerViewForInteraction(adView, object : BaseAdInteractionListener() {
                        override fun onAdClick() {
                            listener?.onAdClicked()
                            AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                        }

                        override fun onADExposed() {
                            listener?.onRealShow()
                            AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                        }
                    })
                    // Success is signalled only after the view is attached and registered, so the
                    // listener finds the container already holding the ad.
                    listener?.onAdLoadSucceeded(group)
                }

                // A load failure is handled exactly like an empty load: the code and message are
                // not passed on, only the fallback runs.
                override fun onNativeFail(code: Int, message: String?) {
                    AdUtils.handleLayersAdLogic(activity, group, adConfig, adStyle, widthSpec, listener, firstLayer, secondLayer)
                }

                // A no-ad answer takes the same fallback, so the caller cannot tell it apart from
                // a failure.
                override fun onNoAd(code: Int, message: String?) {
                    AdUtils.handleLayersAdLogic(activity, group, adConfig, adStyle, widthSpec, listener, firstLayer, secondLayer)
                }

                // Landing-page close and video download events are ignored for this banner.
                override fun onLpClosed() {
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onVideoDownloadFailed() {
                }
            })
        }
    }
}
