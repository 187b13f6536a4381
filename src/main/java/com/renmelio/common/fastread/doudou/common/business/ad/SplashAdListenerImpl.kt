/*
 * GDT splash callbacks are translated into SplashAdListener calls. onADPresent shows the skip view
 * and reports success and isShowSkipView(true), dismissal reports onADClosed, and ticks pass
 * straight through. Exposure and clicks record ad_show and ad_click, and a click also calls
 * onJump(true). onNoAD logs the error and hands the slot to AdUtils.handleLayersAdLogic with
 * adStyle and layout 0.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * Forwards GDT splash events to the splash listener; no ad goes to the fallback layers.
 */
class SplashAdListenerImpl(
        private val adConfig: ADConfigBean,
        private val adListener: SplashAdListener,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean,
        private val skipContainer: View?
) : SplashADListener {

    override fun onADDismissed() {
        adListener.onADClosed()
    }

    override fun onNoAD(error: AdError?) {
        LogUtil.logi("pVUVAd", "广点通开屏 onNoAD ${error?.errorCode} ${error?.errorMsg} 广告位置：${adConfig.ad_position}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer, skipContainer)
    }

    /**
     * The skip view keeps whatever visibility the caller gave it until the ad is actually
     * presented.
     */
    override fun onADPresent() {
        skipContainer?.visibility = View.VISIBLE
        adListener.onAdLoadSucceeded(adContainer)
        adListener.isShowSkipView(true)
    }

    override fun onADClicked() {
        adListener.onAdClicked()
        adListener.onJump(true)
        AdUtils.pVUVAd("ad_click", adConfig)
    }

    override fun onADTick(millisUntilFinished: Long) {
        adListener.onADTick(millisUntilFinished)
    }

    override fun onADExposure() {
        AdUtils.pVUVAd("ad_show", adConfig)
    }

    /**
     * Loading alone reports nothing to the listener; success waits for onADPresent.
     */
    override fun onADLoaded(expireTimestamp: Long) {
    }
}
