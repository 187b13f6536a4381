/*
 * Listens to playback of a native video ad and acts only on errors; every other playback event is
 * left empty. An error is logged and reported as an ad_request error. Control then passes to the
 * layered fallback, using the style, listener and layer flags stored in the AdGdtNativeTag it was
 * built with.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.ViewGroup
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.comm.util.AdError

class AdGdtVideoListener(
        private val adConfig: ADConfigBean,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val tag: AdGdtNativeTag
) : NativeADMediaListener{
    override fun onVideoInit() {}

    override fun onVideoLoading() {}

    override fun onVideoReady() {}

    override fun onVideoLoaded(videoDuration: Int) {}

    override fun onVideoStart() {}

    override fun onVideoPause() {}

    override fun onVideoResume() {}

    override fun onVideoCompleted() {}

    override fun onVideoError(error: AdError?) {
        LogUtils.logi("pVUVAd", String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        // The layout argument is 0 because this listener is never given a layout.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, tag.adStyle, 0, tag.adListener, tag.firstLayer, tag.secondLayer)
    }

    override fun onVideoStop() {}

    override fun onVideoClicked() {}
}
