/*
 * A loaded Sogou splash ad becomes a view with a countdown of 5, which is placed in adContainer,
 * and its interaction events are forwarded to the SplashAdListener. A show records ad_show, and a
 * click records ad_click and also calls onAdClicked and onJump(true). Each tick is passed on as a
 * Long. A null ad and any SDK error run onError, which logs the error and hands the slot to
 * AdUtils.handleLayersAdLogic with adStyle and layout 0 and the layer flags.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.evrovan.feedads.api.opensdk.SGAdError
import com.evrovan.feedads.api.opensdk.SGAdNative
import com.evrovan.feedads.api.opensdk.SGSplashAd
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * Puts the Sogou splash view into the container and forwards its events to the splash listener;
 * no ad goes to the fallback layers. The end of the countdown, a skip or a close each close the
 * splash once.
 */
class SougouSplashAdListener(
        private val adConfig: ADConfigBean,
        private val skipContainer: View?,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adListener: SplashAdListener,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean
) : SGAdNative.SGSplashAdListener {

    /**
     * Guards onADClosed: time-over, skip, close and onNext can each fire for the same splash, and
     * after the first of them sets the flag, every later call returns at once.
     */
    private var closed = false

    private fun close() {
        if (closed) return
        closed = true
        adListener.onADClosed()
    }

    override fun onSGSplashLoad(ad: SGSplashAd?) {
        if (ad == null) {
            onError(null)
            return
        }
        // The countdown length is set on the ad before the view is built from it, so the view
        // starts with a countdown of 5.
        val view = ad.setCountDownTime(5).getSGSplashView(object : SGSplashAd.AdInteractionListener {
            override fun onAdShow() {
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onAdClick() {
                adListener.onAdClicked()
                adListener.onJump(true)
                AdUtils.pVUVAd("ad_click", adConfig)
            }

            override fun onAdClose() {
                close()
            }

            override fun onAdClickDownLoad() {
            }

            override fun onAdError(error: SGAdError?) {
                this@SougouSplashAdListener.onError(error)
            }

            override fun onAdClickSkip() {
                close()
            }

            override fun onAdTick(leftMillis: Int) {
                adListener.onADTick(leftMillis.toLong())
            }

            override fun onAdTimeOver() {
                close()
            }

            override fun onNext() {
                close()
            }
        })
        // The view is added and success reported right after it is built, before onAdShow confirms
        // that it was shown.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        adListener.onAdLoadSucceeded(adContainer)
    }

    override fun onError(error: SGAdError?) {
        LogUtil.logi("pVUVAd", "搜狗开屏 报错：${error?.errorCode} ${error?.errorMessage} 广告位置：${adConfig.ad_position}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer, skipContainer)
    }
}
