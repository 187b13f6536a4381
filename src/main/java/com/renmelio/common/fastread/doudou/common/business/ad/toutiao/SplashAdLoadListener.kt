/*
 * Handles the result of a splash ad request. A timeout, an error or a null ad reports
 * onAdLoadFailed. A loaded ad replaces the container's contents with its splash view and reports
 * success. After that, a delayed close task on the main thread and the ad's interaction listener
 * can both close the splash. The show and time-over callbacks cancel the task, and the skip and
 * time-over callbacks call onADClosed.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import io.reactivex.android.schedulers.AndroidSchedulers
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool

class SplashAdLoadListener(
    private val adListener: BaseAdListener?,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean
) : TTAdNative.SplashAdListener {

    override fun onTimeout() {
        Log.i("toutiao_splash", "adLoadTimeout")
        adListener?.onAdLoadFailed()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        if (ad == null) {
            adListener?.onAdLoadFailed()
            return
        }
        // Closes the splash after 3 seconds unless the ad is shown first
        val closeTask = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable { adListener?.onADClosed() }, 3000)
        // Whatever ad the container held before is destroyed before its views are removed, and the
        // new tag marks the container as holding this splash.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(ad.splashView)
        adContainer.tag = "ad_splash_tt"
        adListener?.onAdLoadSucceeded(ad.splashView)
        if (adListener is SplashAdListener) {
            // Only a SplashAdListener is told to hide its skip view, and it is told right after
            // the success callback.
            adListener.isShowSkipView(false)
        }
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.i("toutiao_splash", "onAdClicked ")
                AdUtils.pVUVAd("ad_click", adConfig)
                adListener?.onAdClicked()
                if (adListener is SplashAdListener) {
                    adListener.onJump(true)
                }
            }

            override fun onAdShow(view: View?, type: Int) {
                // Disposing the pending task stops it from closing the splash while the ad is on
                // screen. The safe call handles a null task.
                closeTask?.dispose()
                Log.i("toutiao_splash", "onAdShow ")
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onAdSkip() {
                Log.i("toutiao_splash", "onAdSkip ")
                adListener?.onADClosed()
            }

            override fun onAdTimeOver() {
                // The task is cancelled here too, so it cannot report a second close after the
                // onADClosed call below if the show callback never came.
                closeTask?.dispose()
                Log.i("toutiao_splash", "onAdTimeOver ")
                adListener?.onADClosed()
            }
        })
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_splash", "onError code: $code  message: $message")
        adListener?.onAdLoadFailed()
    }

}
