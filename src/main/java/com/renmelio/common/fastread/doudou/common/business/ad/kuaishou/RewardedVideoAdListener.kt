/*
 * Receives the Kuaishou rewarded-video load result for one ad slot, shows the first returned ad
 * and reports its lifecycle. An empty result, a disabled ad or a load error each hand the slot to
 * AdUtils.handleLayersAdLogic with identical arguments, including firstLayer and secondLayer. Only
 * the empty and error cases also send an error report. For a usable ad, an interaction listener
 * logs events, forwards clicks and sends failed playback to handleVideoCallbackFailureEx. When
 * playback ends, the listener tags the container with the config, reports success to adListener
 * and resets the per-position failure count.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import io.reactivex.android.schedulers.AndroidSchedulers

import android.app.Activity
import android.view.ViewGroup

import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsRewardVideoAd

class RewardedVideoAdListener(
    private val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adListener: BaseAdListener,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : IAdRequestManager.RewardVideoAdListener {

    /**
     * The ad_actual_display event is logged before isAdEnable is checked, so an ad that turns out
     * to be disabled is still counted as displayed.
     */
    override fun onRewardVideoAdLoad(ads: List<KsRewardVideoAd>?) {
        if (Utils.isEmptyList(ads)) {
            AdPresenter.pVUVAdErrorReport(
                "ad_request",
                23.toString(),
                adConfig.ad_position.toInt(), "快手reward video返回为空~"
            )
            LogUtil.logi("pVUVAd","快手reward video 返回为空~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                4,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        // 调用show方法展示广告
        val rewardVideoAd: KsRewardVideoAd = ads?.get(0) ?: return
        // A disabled ad falls back to the next layer the same way an empty list does, but it sends
        // no error report.
        if (!rewardVideoAd.isAdEnable()) {
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                4,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
            return
        }
        rewardVideoAd.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onRewardVerify() {
                LogUtil.logi("pVUVAd","ks reward video  onRewardVerify 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            }

            override fun onAdClicked() {
                LogUtil.logi("pVUVAd","ks reward video  onAdClicked 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onVideoPlayStart() {
                LogUtil.logi("pVUVAd","ks reward video  onVideoPlayStart 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            }

            override fun onVideoPlayError(p0: Int, p1: Int) {
                //视频播放失败
                LogUtil.logi("pVUVAd","ks reward video onError:$p0 , $p1 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                // Playback errors go to the video-failure helper rather than the layer fallback
                // used for load failures, so no other network is tried from here.
                AdUtils.handleVideoCallbackFailureEx(adListener, adConfig, "快手", adContainer, "onAdLoadFailed 视频播放错误")
            }

            override fun onVideoPlayEnd() {
                LogUtil.logi("pVUVAd","ks reward video  onVideoPlayEnd 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                adConfig.adTypeName = "快手"
                // The config, with adTypeName already set, is stored under reward_ad_flag before
                // onAdLoadSucceeded runs, so a listener reading that tag finds this ad's config.
                adContainer.setTag(R.id.reward_ad_flag, adConfig)
                adListener?.onAdLoadSucceeded(adContainer)
                // Success is reported only when the video plays to the end. Only then is the
                // failure count for this position reset; clicks, start and dismiss leave it
                // unchanged.
                MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(adConfig.ad_position)
            }

            override fun onPageDismiss() {
                LogUtil.logi("pVUVAd","ks reward video  onPageDismiss 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            }
        })
        // The interaction listener is attached before show is called, so callbacks from the shown
        // ad reach it.
        rewardVideoAd.showRewardVideoAd(activity, null)
    }

    /**
     * Unlike the empty-list path, here the fallback runs before the report. The report text joins
     * code and message, so code 5 with a null msg gives "5 null".
     */
    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("pVUVAd","ks reward video onError:$code , $msg 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        // The fallback and error report run inside the block passed to AndroidSchedulers.mainThread().scheduleDirect, not directly in
        // this callback.
        AndroidSchedulers.mainThread().scheduleDirect {
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                4,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
            AdPresenter.pVUVAdErrorReport(
                "ad_request",
                23.toString(),
                adConfig.ad_position.toInt(), "$code $msg"
            )
        }
    }
}
