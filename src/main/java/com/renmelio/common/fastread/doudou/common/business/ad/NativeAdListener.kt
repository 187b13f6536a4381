/*
 * GDT template ads arrive through NativeExpressAD callbacks. onADLoaded puts the first ad view
 * into adContainer, stores it as the container's tag and starts rendering. No ad, an empty list or
 * a failed render all go through failed(). That method hands the slot to
 * AdUtils.handleLayersAdLogic with the layer flags, or calls onAdLoadFailed when no activity was
 * given. Exposure and clicks record ad_show and ad_click, and closing the ad runs
 * AdUtils.destroyAd on the container before telling the listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Puts the first GDT template ad into the container and renders it; no ad or a failed render
 * goes to the fallback layers.
 */
open class NativeAdListener(
        private val activity: Activity?,
        private val adContainer: ViewGroup,
        private val adConfig: ADConfigBean,
        private val adStyle: Int,
        private val layout: Int,
        private val adListener: BaseAdListener?,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean
) : NativeExpressAD.NativeExpressADListener {

    override fun onNoAD(error: AdError?) {
        failed()
    }

    /**
     * Open so a subclass can replace the failure handling; the no-ad, empty-list and
     * render-failure paths of this class all call it.
     */
    protected open fun failed() {
        if (activity == null) {
            adListener?.onAdLoadFailed()
        } else {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
        }
    }

    override fun onADLoaded(ads: List<NativeExpressADView>?) {
        val view = ads?.firstOrNull()
        if (view == null) {
            failed()
            return
        }
        AdUtils.destroyAd(adContainer)
        adContainer.tag = view
        adContainer.addView(view)
        view.render()
    }

    override fun onRenderFail(view: NativeExpressADView?) {
        failed()
    }

    /**
     * Success is reported after rendering rather than after loading, so a render failure reaches
     * failed() instead of onAdLoadSucceeded.
     */
    override fun onRenderSuccess(view: NativeExpressADView?) {
        adListener?.onAdLoadSucceeded(adContainer)
    }

    override fun onADExposure(view: NativeExpressADView?) {
        AdUtils.pVUVAd("ad_show", adConfig)
    }

    override fun onADClicked(view: NativeExpressADView?) {
        adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", adConfig)
    }

    override fun onADClosed(view: NativeExpressADView?) {
        AdUtils.destroyAd(adContainer)
        adListener?.onADClosed()
    }

    override fun onADLeftApplication(view: NativeExpressADView?) {
    }

    override fun onADOpenOverlay(view: NativeExpressADView?) {
    }

    override fun onADCloseOverlay(view: NativeExpressADView?) {
    }
}
