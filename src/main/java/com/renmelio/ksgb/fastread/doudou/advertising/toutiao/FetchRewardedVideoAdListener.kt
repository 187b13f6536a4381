/*
 * Reacts to the result of a rewarded-video request from the ad SDK. A load error, a null ad and a
 * playback error each call AdUtils.handleLayersAdLogic with the firstLayer and secondLayer flags.
 * Load and playback errors also send an ad_request error report and call
 * AdUtils.handleVideoCallbackFailureEx. A loaded ad is reported as ad_actual_display and gets an
 * interaction listener before it is passed to adListener.onBackAd, so a show started from there
 * already reaches that listener. The interaction listener reports show and click events and
 * forwards show, click and close to adListener.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener

/**
 * Desc 穿山甲激励视频广告加载回馈监听
 */
class FetchRewardedVideoAdListener(
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean

) : TTAdNative.RewardVideoAdListener {

    /**
     * Load failure: the error is logged and reported against the numeric ad position, then the
     * layer logic runs, then the caller is told of the failure with the same SDK code and message.
     */
    override fun onError(code: Int, message: String?) {
        LogUtils.logi("toutiao_video", "onError code: $code  message: $message")
        AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(),
            adConfig.ad_position.toInt(), "onAdLoadFailed errCode: $code errMsg: $message")

        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0,
            adListener, firstLayer, secondLayer)

        AdUtils.handleVideoCallbackFailureEx(adListener, adConfig,
            "穿山甲",adContainer,
            "onAdLoadFailed errCode: $code errMsg: $message")

    }

    override fun onRewardVideoAdLoad(rewardVideoVideoAd: TTRewardVideoAd?) {

        // A null ad counts as a failure for the layer logic only. Unlike onError, it sends no
        // error report and does not call handleVideoCallbackFailureEx.
        if (rewardVideoVideoAd == null) {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0,
                adListener, firstLayer, secondLayer)

            return
        }

        // ad_actual_display is sent as soon as the ad loads; ad_show is sent later, and only when
        // the video appears.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

        LogUtils.logi("toutiao_video", "rewardVideoAd loaded")
        rewardVideoVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                LogUtils.logi("toutiao_video", "rewardVideoAd show")
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

                // adTypeName is set on the shared config before the config is stored under
                // reward_ad_flag, so the tag read after onAdLoadSucceeded names this source.
                adConfig.adTypeName = "穿山甲"
                adContainer.setTag(R.id.reward_ad_flag, adConfig)
                adListener?.onAdLoadSucceeded(adContainer)
                // The per-position play-failure count is reset only after a real show, not on
                // load.
                MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(adConfig.ad_position)
            }

            override fun onAdVideoBarClick() {
                LogUtils.logi("toutiao_video", "rewardVideoAd bar click")
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

            }

            override fun onAdClose() {
                adListener?.onADClosed()
                LogUtils.logi("toutiao_video", "rewardVideoAd close")
            }

            override fun onVideoComplete() {
                LogUtils.logi("toutiao_video", "rewardVideoAd complete")
            }

            // A playback error runs the same three steps as onError, but the layer logic comes
            // first and a fixed message replaces the SDK code.
            override fun onVideoError() {

                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0,
                    adListener, firstLayer, secondLayer)

                AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(),
                    adConfig.ad_position.toInt(),
                    "onAdLoadFailed 视频播放错误")
                AdUtils.handleVideoCallbackFailureEx(adListener, adConfig,
                    "穿山甲",adContainer,
                    "onAdLoadFailed 视频播放错误")
            }

            // The reward result is only logged; nothing here tells adListener whether the reward
            // was granted.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, errorMsg: String?) {
                LogUtils.logi("toutiao_video", "verify: $rewardVerify  amount: $rewardAmount  name: $rewardName")
            }

            override fun onSkippedVideo() {
                LogUtils.logi("toutiao_video", "onSkippedVideo")
            }

        })

        adListener?.onBackAd(rewardVideoVideoAd)
    }

    override fun onRewardVideoCached() {
        LogUtils.logi("toutiao_video", "rewardVideoAd video cached")
    }

}
