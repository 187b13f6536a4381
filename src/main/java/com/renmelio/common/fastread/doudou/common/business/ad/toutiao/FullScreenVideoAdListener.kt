/*
 * Adapts the SDK's full-screen video load callbacks to a BaseAdListener. When an ad loads, it
 * attaches an interaction listener and then hands the ad to onBackAd. Shows and bar clicks are
 * recorded through AdUtils.pVUVAd. Skipping the video is reported as success, and a load error is
 * reported as onAdLoadFailed. A null ad is dropped without any callback.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * adContainer is used only to pass back through onAdLoadSucceeded, and adConfig only feeds the
 * show and click stats.
 */
class FullScreenVideoAdListener(private val adListener: BaseAdListener?, private val adContainer: ViewGroup, private val adConfig: ADConfigBean) : TTAdNative.FullScreenVideoAdListener {

    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
        if(ttFullScreenVideoAd == null) {
            return
        }
        Log.i("toutiao_full_video", "FullVideoAd loaded")
        // The interaction listener is attached before onBackAd passes the ad on, so it sees every
        // event from a show that the receiver starts.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onSkippedVideo() {
                Log.i("toutiao_full_video", "FullVideoAd skipped")
                // Skipping is the only path here that reports success; completion and close only
                // log.
                adListener?.onAdLoadSucceeded(adContainer)
            }
            override fun onAdShow() {
                Log.i("toutiao_full_video", "FullVideoAd show")
                AdUtils.pVUVAd("ad_show", adConfig)
            }
            override fun onAdVideoBarClick() {
                Log.i("toutiao_full_video", "FullVideoAd bar click")
                // The listener is notified before the "ad_click" stat is recorded.
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig)
            }
            override fun onVideoComplete() {
                Log.i("toutiao_full_video", "FullVideoAd complete")
            }

            override fun onAdClose() {
                Log.i("toutiao_full_video", "FullVideoAd close")
            }
        })
        adListener?.onBackAd(ttFullScreenVideoAd)
    }

    override fun onFullScreenVideoCached() {
        Log.i("toutiao_full_video", "FullVideoAd video cached")
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_full_video", "onError code: $code  message: $message")
        adListener?.onAdLoadFailed()
    }
}
