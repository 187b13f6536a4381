/*
 * Handles the Kuaishou reward-video load callbacks for one ad slot. An error, an empty result or a
 * disabled first ad is logged and reported, then handed to AdUtils.handleLayersAdLogic along with
 * the layer flags. Otherwise it puts an interaction listener on the first ad and shows it over the
 * activity. Success reaches adListener only when the video plays to its end, not when it loads. At
 * that point the config is tagged onto the container and the position's video failure count is
 * reset.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd

/**
 * firstLayer and secondLayer are never read here; they are only passed on unchanged to every
 * handleLayersAdLogic call.
 */
class KsRewardedVideoAdListener(private val adConfig: ADConfigBean,
                                private val activity: Activity, private val adContainer: ViewGroup, private val adListener: BaseAdListener?,
                                private val firstLayer: Boolean, private val secondLayer: Boolean) : KsLoadManager.RewardVideoAdListener {

    override fun onError(code: Int, msg: String?) {
        LogUtils.logi("pVUVAd", "ks reward video onError:$code , $msg 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
        // The fallback and the error report are posted to the Android main thread, so they run
        // there whatever thread this callback arrived on.
        AndroidSchedulers.mainThread().scheduleDirect {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4,
                0, adListener, firstLayer, secondLayer)
            AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "$code $msg")
        }
    }

    /**
     * The request result code is ignored; only the load and error callbacks drive the flow.
     */
    override fun onRequestResult(result: Int) {}

    override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
        // A null or empty list counts as a failed request: it is reported, logged and handed to
        // the layered fallback, and nothing is shown.
        if (Utils.isEmptyList(list)) {
            AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手reward video返回为空~")
            LogUtils.logi("pVUVAd", "快手reward video 返回为空~ 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0, adListener, firstLayer, secondLayer)
            return
        }
        // ad_actual_display is recorded as soon as a non-empty list arrives, before isAdEnable is
        // checked, so a disabled ad is still counted here.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        // Only the first ad is used; any further ads in the list are ignored.
        list?.get(0)?.run {
            // Because run is inline, this return leaves onRewardVideoAdLoad itself, so a disabled
            // ad falls back without a listener being set or anything being shown.
            if (!isAdEnable) {
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0, adListener, firstLayer, secondLayer)
                return
            }
            // The listener is set before showRewardVideoAd so that every playback callback goes
            // through it.
            setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                // Reward verification is only logged; no reward is granted in this listener.
                override fun onRewardVerify() {
                    LogUtils.logi("pVUVAd", "ks reward video  onRewardVerify 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }

                override fun onAdClicked() {
                    LogUtils.logi("pVUVAd", "ks reward video  onAdClicked 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                    adListener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                }

                override fun onVideoPlayStart() {
                    LogUtils.logi("pVUVAd", "ks reward video  onVideoPlayStart 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }

                override fun onVideoPlayError(code: Int, extra: Int) {
                    LogUtils.logi("pVUVAd", "ks reward video onError:$code , $extra 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                    // A playback error goes to handleVideoCallbackFailureEx, not to the layered
                    // fallback used for load failures.
                    AdUtils.handleVideoCallbackFailureEx(adListener, adConfig, "快手", adContainer, "onAdLoadFailed 视频播放错误")
                }

                // Only a completed playback counts as success. ad_show is recorded here, the
                // config is stored under R.id.reward_ad_flag so that code holding the container
                // can read it back, and the failure count for this position is cleared.
                override fun onVideoPlayEnd() {
                    LogUtils.logi("pVUVAd", "ks reward video  onVideoPlayEnd 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    adConfig.adTypeName = "快手"
                    adContainer.setTag(R.id.reward_ad_flag, adConfig)
                    adListener?.onAdLoadSucceeded(adContainer)
                    MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(adConfig.ad_position)
                }

                override fun onPageDismiss() {
                    LogUtils.logi("pVUVAd", "ks reward video  onPageDismiss 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }

            })
            // No object is passed for the second argument.
            showRewardVideoAd(activity, null)
        }
    }
}
