/*
 * Listens to GDT native video playback and acts only on failure. A video error is logged, reported
 * as an ad_request error and handed to AdUtils.handleLayersAdLogic with the same arguments
 * GdtNativeAdEventListener uses, so a failed video goes down the same path as a failed ad. Every
 * other playback callback is empty.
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

class GdtNativeAdMediaListener(
    private val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val tag: AdGdtNativeTag
) : NativeADMediaListener {

    override fun onVideoError(error: AdError?) {
        LogUtils.logi("pVUVAd", String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, tag.adStyle, 0, tag.adListener, tag.firstLayer, tag.secondLayer)

    }

    /**
     * Loading, pause, click and the remaining lifecycle callbacks do nothing, so playback progress
     * is neither logged nor reported.
     */
    override fun onVideoLoading() {

    }

    override fun onVideoCompleted() {

    }

    override fun onVideoPause() {

    }

    override fun onVideoClicked() {

    }

    override fun onVideoLoaded(videoDuration: Int) {

    }

    override fun onVideoReady() {

    }

    override fun onVideoInit() {

    }

    override fun onVideoResume() {

    }

    override fun onVideoStop() {

    }

    override fun onVideoStart() {

    }
}
