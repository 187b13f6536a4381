/*
 * Loads Pangle template (express) ads for banner and feed-style slots and places the rendered view
 * in a container. Each public entry point ends in fetchExpressAd. It picks a width, and a fixed
 * height only for banners, and passes the firstLayer and secondLayer flags that
 * AdUtils.handleLayersAdLogic receives on failure. The load callback takes the first returned ad
 * and stores it as the container's tag. It then wires the click, show, render and dislike
 * callbacks and calls render. The view is added to the container only once rendering succeeds.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 头条模板广告（广告类型 9）：banner、信息流、章节末、左图右文。
 */
class AdTouTiaoTemplateUtils {

    companion object {
        /**
         * Accepted express-view width for feed and left-image-right-text requests; chapter-end
         * requests use 338 instead.
         */
        const val NATIVE_IMGTXT_WIDTH = 330f
        const val CHAPTER_IMGTXT_WIDTH = 338f
        /**
         * Banners are the only requests sent with a non-zero height: 360 by 56.
         */
        const val BANNER_WIDTH = 360f
        const val BANNER_HEIGHT = 56f

        private fun getAdNative(activity: Activity): TTAdNative {
            // The manager holder is built on the application context, while the loader itself is
            // created with the activity.
            return TTAdManagerHolder.getInstance(activity.applicationContext).createAdNative(activity)
        }

        /**
         * Loads one template ad, renders it and puts it into the container. A load or render
         * failure goes to the fallback layers.
         */
        private fun fetchExpressAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, listener: BaseAdListener?, width: Float, height: Float,
                                   banner: Boolean, firstLayer: Boolean, secondLayer: Boolean) {
            // Without a caller group a detached FrameLayout is used, which the caller only sees
            // when onAdLoadSucceeded hands it back.
            val adContainer = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build()
            val expressListener = object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtil.logi("pVUVAd", "头条模板渲染 onError code: $code  message: $message 广告位置：${adConfig.ad_position}")
                    // Reports the failed request under ad type 9, the template type in the class
                    // comment, before handing off to the layer fallback.
                    AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(),
                            "toutiao error code:$code message:$message")
                    // The layer flags are passed through unchanged, so handleLayersAdLogic knows
                    // which layer this failed request belonged to.
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty list goes to the same fallback as a load error, but without
                    // an error report.
                    if (ads == null || ads.isEmpty()) {
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                        return
                    }
                    // The slot asks for an ad count of one, so only the first entry is used.
                    val ad = ads[0]
                    // AdUtils.destroyAd runs on the container before the new ad is stored as its
                    // tag, so the cleanup acts on the earlier state rather than on this ad.
                    AdUtils.destroyAd(adContainer)
                    adContainer.tag = ad
                    // onBackAd hands out the raw ad before rendering, so a listener gets it even
                    // if rendering later fails.
                    listener?.onBackAd(ad)
                    // These per-load flags are captured by the interaction listener and limit
                    // click and show reports to one each for this ad.
                    var clicked = false
                    var hasExposure = false
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                            if (clicked) return
                            clicked = true
                            listener?.onAdClicked()
                            AdUtils.pVUVAd("ad_click", adConfig)
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            // Only the first onAdShow reports; later calls just keep the flag set.
                            if (!hasExposure) AdUtils.pVUVAd("ad_show", adConfig)
                            hasExposure = true
                        }

                        // A render failure reports and falls back like a load error, after
                        // onBackAd has already run for this ad.
                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(),
                                    "toutiao error code:$code message:$msg")
                            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            // Old children are removed so only the rendered view remains, centred
                            // in the container when it is narrower.
                            adContainer.removeAllViews()
                            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.gravity = Gravity.CENTER
                            adContainer.addView(view, params)
                            // Success is reported with the container, not the rendered view.
                            listener?.onAdLoadSucceeded(adContainer)
                        }
                    })
                    // Only choosing a dislike reason removes the ad and notifies onADClosed;
                    // showing or cancelling the dialog does nothing.
                    ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {
                        }

                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            //用户选择不喜欢原因后，移除广告展示
                            AdUtils.destroyAd(adContainer)
                            listener?.onADClosed()
                        }

                        override fun onCancel() {
                        }
                    })
                    // Nothing reaches the container until onRenderSuccess runs.
                    ad.render()
                }
            }
            // Both kinds share the same slot and listener; only the loader method differs.
            if (banner) {
                getAdNative(activity).loadBannerExpressAd(adSlot, expressListener)
            } else {
                getAdNative(activity).loadNativeExpressAd(adSlot, expressListener)
            }
        }

        fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                        layout: Int, listener: BaseAdListener?, isChapter: Boolean = false,
                        firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Feed requests pass height 0 and banner false; for example, isChapter true gives 338
            // by 0, otherwise 330 by 0.
            fetchExpressAd(activity, group, adConfig, adStyle, layout, listener,
                    if (isChapter) CHAPTER_IMGTXT_WIDTH else NATIVE_IMGTXT_WIDTH, 0f, false, firstLayer, secondLayer)
        }

        fun fetchFirstLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                  layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtil.logi("pVUVAd", "第一层头条模板渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id}")
            // Only the first-layer flag is set; the second-layer variant below sets only the
            // second.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, isChapter, true, false)
        }

        fun fetchSecondLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtil.logi("pVUVAd", "第二层头条模板渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id}")
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, isChapter, false, true)
        }

        fun fetchChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                           adStyle: Int, layout: Int, listener: BaseAdListener?) {
            // A chapter ad is a feed ad with isChapter true and both layer flags false.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }

        fun fetchFirstLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                     adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchFirstLayerFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }

        fun fetchSecondLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                      adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }

        fun fetchLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                   adStyle: Int, layout: Int, listener: BaseAdListener?,
                                   firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // isChapter is false, so this uses the plain feed width of 330 and differs from a feed
            // request only by the flags the caller gives.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, false, firstLayer, secondLayer)
        }

        fun fetchFirstLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                             adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchSecondLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                              adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }

        fun fetchNativeBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                adStyle: Int, layout: Int, listener: BaseAdListener?,
                                firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // The banner path is the only one with banner true, so it is the only one that loads
            // through loadBannerExpressAd.
            fetchExpressAd(activity, group, adConfig, adStyle, layout, listener, BANNER_WIDTH, BANNER_HEIGHT,
                    true, firstLayer, secondLayer)
        }

        fun fetchNativeFirstLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                          adStyle: Int, layout: Int, listener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "toutiao第一层头条模板渲染banner 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchNativeSecondLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                           adStyle: Int, layout: Int, listener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "toutiao第二层头条模板渲染banner 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }
    }
}
