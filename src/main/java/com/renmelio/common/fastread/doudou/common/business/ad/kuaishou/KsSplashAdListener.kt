/*
 * A loaded Kuaishou splash ad becomes a view, which is placed in adContainer and reported as a
 * success at once. Its interaction events then drive the SplashAdListener: clicks record ad_click
 * and call onJump(true), and both the end of the show and a skip call onADClosed. A null ad, a
 * show error and a load error all run onError, which logs the code and message and hands the slot
 * to AdUtils.handleLayersAdLogic with adStyle and layout 0.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsSplashScreenAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * Puts the Kuaishou splash view into the container and forwards its events to the splash
 * listener; no ad goes to the fallback layers.
 */
class KsSplashAdListener(
        private val adConfig: ADConfigBean,
        private val skipContainer: View?,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adListener: SplashAdListener,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean
) : IAdRequestManager.SplashScreenAdListener {

    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
        if (ad == null) {
            // A null ad is treated as an error with code 0, so it takes the same fallback path as
            // an SDK error.
            onError(0, "no ad")
            return
        }
        val view = ad.getView(activity, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onAdClicked() {
                adListener.onAdClicked()
                adListener.onJump(true)
                AdUtils.pVUVAd("ad_click", adConfig)
            }

            override fun onAdShowError(code: Int, msg: String?) {
                // Resolves to the outer onError, so a show error that comes after the view was
                // added also goes to the fallback path.
                onError(code, msg)
            }

            override fun onAdShowEnd() {
                adListener.onADClosed()
            }

            override fun onAdShowStart() {
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onSkippedAd() {
                adListener.onADClosed()
            }
        })
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        adListener.onAdLoadSucceeded(adContainer)
    }

    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("pVUVAd", "快手开屏 报错：$code $msg 广告位置：${adConfig.ad_position}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer, skipContainer)
    }
}
