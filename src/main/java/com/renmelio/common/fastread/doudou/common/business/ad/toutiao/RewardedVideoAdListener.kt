/*
 * Adapts the SDK's reward video load callbacks to a BaseAdListener. Errors and null ads become
 * onAdLoadFailed. A loaded ad gets an interaction listener and is then handed to onBackAd. Success
 * is signalled by reward verification, not by playback completion, while shows and bar clicks are
 * counted through AdUtils.pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

class RewardedVideoAdListener(private val adListener: BaseAdListener?, private val adContainer: ViewGroup, private val adConfig: ADConfigBean) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_video", "onError code: $code  message: $message")
        adListener?.onAdLoadFailed()
    }

    /**
     * A null ad is reported as a load failure. The interaction listener is set before onBackAd so that
     * show events from the receiver are caught.
     */
    override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
        if(videoAd == null) {
            adListener?.onAdLoadFailed()
            return
        }
        Log.i("toutiao_video", "rewardVideoAd loaded")
        videoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            // Success is forwarded only when verify is true; amount is only logged.
            override fun onRewardVerify(verify: Boolean, amount: Int, name: String?) {
                Log.i("toutiao_video", "verify: $verify  amount: $amount  name: $name")
                if (verify) {
                    adListener?.onAdLoadSucceeded(adContainer)
                }
            }

            override fun onAdShow() {
                Log.i("toutiao_video", "rewardVideoAd show")
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            // Video errors are not forwarded, so the listener receives neither success nor failure
            // from them.
            override fun onVideoError() {

            }

            override fun onAdVideoBarClick() {
                Log.i("toutiao_video", "rewardVideoAd bar click")
                // The listener is notified before the "ad_click" stat is recorded.
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig)
            }

            override fun onVideoComplete() {
                Log.i("toutiao_video", "rewardVideoAd complete")
            }

            // Closing only logs, so a close with no verified reward produces no success callback.
            override fun onAdClose() {
                Log.i("toutiao_video", "rewardVideoAd close")
            }
        })
        adListener?.onBackAd(videoAd)
    }

    override fun onRewardVideoCached() {
        Log.i("toutiao_video", "rewardVideoAd video cached")
    }
}
