/*
 * Relays Baidu reward-video callbacks to an optional BaseAdListener. The ad and the retry counter
 * sit in Ref holders passed in from outside, so a reload triggered here acts on that same ad and
 * the count persists across callbacks. A cached video hands the ad to onBackAd. Download or
 * playback failures reload until the counter reaches five, then report onAdLoadFailed. Exposure
 * and clicks are recorded through AdUtils.pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.view.ViewGroup
import com.baidu.mobads.rewardvideo.RewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import kotlin.jvm.internal.Ref
import sjj.alog.Log

class BaiDuRewardVideoListener(
    private val rewardVideoAd: Ref.ObjectRef<RewardVideoAd?>,
    private val adListener: BaseAdListener?,
    private val loadTime: Ref.IntRef,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean
) : RewardVideoAd.RewardVideoAdListener {
    /*
*视频缓存成功，可在此回调后进行广告展示
*/
    override fun onVideoDownloadSuccess() {
        Log.d("baiDu_reward_video   onVideoDownloadSuccess,isReady=" + rewardVideoAd.element?.isReady())
        // The ad is forwarded only when the holder still contains one; a null element skips the
        // callback.
        rewardVideoAd?.element?.let { adListener?.onBackAd(it) }
    }


    /*
*视频缓存失败，未超过重试次数时重新加载
*/
    override fun onVideoDownloadFailed() {
        Log.d("baiDu_reward_video   onVideoDownloadFailed")
        // Starting from 0, failures one through five each reload, and the sixth reports failure.
        if (loadTime.element < 5) {
            loadTime.element = loadTime.element + 1
            rewardVideoAd?.element?.load()
        } else {
            adListener?.onAdLoadFailed()
        }
    }

    /*
*播放完成回调
*/
    override fun playCompletion() {
        Log.d("baiDu_reward_video   playCompletion")
        // A finished playback is reported as success, together with the container.
        adListener?.onAdLoadSucceeded(adContainer)
    }

    /**
     * 广告已曝光
     */
    override fun onAdShow() {
        Log.d("baiDu_reward_video   onAdShow")
        AdUtils.pVUVAd("ad_show", adConfig)
    }

    /**
     * 广告被点击
     */
    override fun onAdClick() {
        Log.d("baiDu_reward_video   onAdClick")
        AdUtils.pVUVAd("ad_click", adConfig)
    }

    /**
     * 视频的关闭回调
     *
     * @param playScale 应该是播放到的进度
     */
    override fun onAdClose(playScale: Float) {
        Log.d("baiDu_reward_video   onAdClose" + playScale)
    }

    /**
     * 广告播放异常
     *
     * @param arg0 异常描述
     */
    override fun onAdFailed(arg0: String) {
        Log.d("baiDu_reward_video   onAdFailed   arg: $arg0")
        // Uses the same counter as download failures, so both kinds of failure draw on one shared
        // allowance of retries.
        if (loadTime.element < 5) {
            loadTime.element = loadTime.element + 1
            rewardVideoAd?.element?.load()
        } else {
            adListener?.onAdLoadFailed()
        }
    }

}
