/*
 * Receives the result of a bytedance openadsdk full-screen video ad request and connects the
 * loaded ad to the app's ad listener and reporting. On load it reports an actual display, attaches
 * an interaction listener that reports shows and clicks, and hands the ad back through onBackAd.
 * Skipping or closing the video both end in onAdLoadSucceeded with the container. On a load error
 * it runs the layered fallback logic, sends an error report and then fires the video failure
 * callback.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener

/**
 * firstLayer and secondLayer are used only on error, where they are passed straight to
 * AdUtils.handleLayersAdLogic.
 */
class FullScreenVideoAdLoadListener(
        private val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val adContainer: ViewGroup,
        private val activity: Activity,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean
) : TTAdNative.FullScreenVideoAdListener {


    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        // A null ad is dropped without any callback or report, so the caller hears nothing in that
        // case.
        if (ad == null) return
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        LogUtils.logi("toutiao_full_video", "FullVideoAd loaded")
        // The listener is set before onBackAd, so the ad handed out already carries these
        // callbacks.
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onSkippedVideo() {
                LogUtils.logi("toutiao_full_video", "FullVideoAd skipped")
                adListener?.onAdLoadSucceeded(adContainer)
            }

            override fun onAdShow() {
                LogUtils.logi("toutiao_full_video", "FullVideoAd show")
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            override fun onAdVideoBarClick() {
                LogUtils.logi("toutiao_full_video", "FullVideoAd bar click")
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            override fun onVideoComplete() {
                LogUtils.logi("toutiao_full_video", "FullVideoAd complete")
            }

            override fun onAdClose() {
                LogUtils.logi("toutiao_full_video", "FullVideoAd close")
                adListener?.onAdLoadSucceeded(adContainer)
            }
        })
        adListener?.onBackAd(ad)
    }

    override fun onFullScreenVideoCached() {
        LogUtils.logi("toutiao_full_video", "FullVideoAd video cached")
    }

    override fun onError(code: Int, message: String?) {
        LogUtils.logi("toutiao_full_video", "onError code: $code  message: $message")
        // On failure three steps run in this order: the layered fallback, an error report tagged
        // "ad_request", then the video failure callback to adListener.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 5, 0, adListener, firstLayer, secondLayer)
        AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(), "onError code: $code  message: $message")

        AdUtils.handleVideoCallbackFailureEx(adListener, adConfig, "穿山甲", adContainer, "onAdLoadFailed 视频播放错误")
    }

}
