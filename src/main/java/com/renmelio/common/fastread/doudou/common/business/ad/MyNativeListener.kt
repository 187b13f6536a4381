/*
 * Receives the native ad view's callbacks for one configured ad slot and turns them into log
 * lines, tracking events and calls on the optional BaseAdListener. When loading succeeds, the
 * container is handed to the listener. When the impression finishes, the code reports a show
 * event, may attach a lifecycle observer to the hosting screen, and adds a close button. When
 * loading or the impression fails, the code passes the same activity, container, config and style
 * to AdUtils.handleLayersAdLogic and reports the error. The video, volume, open, close, render and
 * custom-event callbacks only log.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.xy.sdk.DefaultCustomListener
import com.xy.sdk.Listener
import com.xy.sdk.VideoController
import com.xy.sdk.VideoListener

/**
 * @desc 新义原生广告回调监听
 */
internal class MyNativeListener(
        private val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val adContainer: ViewGroup,
        private val activity: Activity?,
        private val adStyle: Int,
        private val nativeAd: com.xy.sdk.View?
) : Listener,VideoListener,DefaultCustomListener {

    override fun onOpened() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告打开 ${adConfig.ad_position_id}")
    }

    override fun onLeftApplication() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告打开其他应用 ${adConfig.ad_position_id}")
    }

    /**
     * A click is recorded as an ad_click event first and then forwarded; a null adListener skips
     * only the forwarding, not the tracking.
     */
    override fun onClicked() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告被点击 ${adConfig.ad_position_id}")
        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        adListener?.onAdClicked()
    }

    override fun onClosed() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告本身关闭 ${adConfig.ad_position_id}")
    }

    /**
     * Success is signalled with the container rather than the ad view, so the caller receives the
     * ViewGroup the ad sits in.
     */
    override fun onLoaded() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告加载完毕 ${adConfig.ad_position_id}")
        adListener?.onAdLoadSucceeded(adContainer)
    }

    /**
     * The fallback here matches onImpressionReceivedError: handleLayersAdLogic gets the possibly
     * null activity, the container, config, style, the value 0 and the listener, so further
     * handling is left to that method.
     */
    override fun onFailedToLoad(e: Exception?) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告加载失败${e?.message} ${adConfig.ad_position_id}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener)
        // The message is "null" when e or its message is null, because both the template and
        // String.format print a null argument as that text.
        AdPresenter.pVUVAdErrorReport("ad_request", 15.toString(),
                adConfig.ad_position.toInt(), String.format("xinyi error msg: %s", e?.message))
    }

    override fun onImpressionFinished() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告展示完毕 ${adConfig.ad_position_id}")
        // The show event is counted only when the impression finishes, not on load or render, so
        // an ad that loads but is never shown adds no ad_show event.
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        // The observer and its tag are set up only when activity is an AppCompatActivity; the
        // close button is added in every case.
        val lifecycle = (activity as? AppCompatActivity)?.lifecycle
        if (lifecycle != null) {
            val bannerAdLifecycleObserver = BannerAdLifecycleObserver(adConfig, null, nativeAd, lifecycle)
            lifecycle.addObserver(bannerAdLifecycleObserver)
            // Storing the observer under R.id.ad_xinyi_lifecycle on the container lets any code
            // holding the container fetch the observer later.
            adContainer.setTag(R.id.ad_xinyi_lifecycle, bannerAdLifecycleObserver)
        }
        // The lambda given to addCloseBtn ignores both of its arguments; the close behaviour comes
        // from the click listener set on the returned button, which calls adCloseJump with this
        // slot's position and listener.
        val closeBtn = adContainer.addCloseBtn(adConfig) { _, _ -> }
        closeBtn.setOnClickListener {
            adCloseJump(adConfig.ad_position, adListener)
        }
    }

    override fun onRendered() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告渲染完毕 ${adConfig.ad_position_id}")
    }

    override fun onImpressionReceivedError(errorCode: Int, description: String?) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告展示过程中发生错误,错误码：${errorCode}， 描述：${description}  ${adConfig.ad_position_id}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener)
        // Unlike onFailedToLoad, this report text is built from the error code and the
        // description, and a null description appears as "null".
        AdPresenter.pVUVAdErrorReport("ad_request", 15.toString(), adConfig.ad_position.toInt(), "${errorCode}， 描述：${description}")
    }

    /**
     * None of the video callbacks below reaches adListener or the tracking calls; they log the
     * slot and event name only.
     */
    override fun onVideoVolumeChange(volume: Double, muted: Boolean) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} onVideoVolumeChange ${adConfig.ad_position_id}")
    }

    override fun onVideoTimeUpdate(time: Double, duration: Double) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoTimeUpdate${adConfig.ad_position_id}")
    }

    override fun onVideoPlay() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoPlay${adConfig.ad_position_id}")
    }

    override fun onVideoEnd() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoEnd${adConfig.ad_position_id}")
    }

    override fun onVideoPause() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoPause${adConfig.ad_position_id}")
    }

    override fun onVideoStart() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoStart${adConfig.ad_position_id}")
    }

    override fun onVideoError() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoError${adConfig.ad_position_id}")
    }

    override fun onVideoLoad(metadata: VideoController.Metadata?) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoLoad${adConfig.ad_position_id}")
    }

    override fun onVideoBreak() {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name}onVideoBreak${adConfig.ad_position_id}")
    }

    /**
     * Custom events are logged with their name and value and otherwise ignored, so nothing
     * downstream reacts to them.
     */
    override fun on(name: String?, value: String?) {
        LogUtil.logi("pVUVAd", "新义nativeAd 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} on onCustomEvent name:${name} value:${value} ${adConfig.ad_position_id}")
    }
}
