/*
 * Watches native video playback and acts only on a video error: it logs the error, sends an
 * ad_request error report with the fixed code "4", and falls back through
 * AdUtils.handleLayersAdLogic; every other playback callback is empty.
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

class VideoErrorMediaListener(
    private val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val tag: AdGdtNativeTag
) : NativeADMediaListener {

    override fun onVideoError(error: AdError?) {
        LogUtils.logi(
            "pVUVAd", "gdt onNoAD, error code: %d, error mg: %s".format(
                error?.errorCode,
                error?.errorMsg
            )
        )
        val errorCode = 4.toString()
        AdPresenter.pVUVAdErrorReport(
            "ad_request",
            errorCode,
            adConfig.ad_position.toInt(),
            "gdt onNoAD, error code: %d, error mg: %s".format(
                error?.errorCode,
                error?.errorMsg
            )
        )
        // Layout is passed as 0, and the style, listener and layer flags come from the tag
        // captured at bind time, matching the ad event error path in the native listener.
        AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,tag.adStyle,0,tag.adListener,tag.firstLayer,tag.secondLayer)
    }

    /**
     * Loading, readiness, start, pause, resume, click, completion, stop and init events are all
     * ignored.
     */
    override fun onVideoLoading() {
    }

    override fun onVideoReady() {
    }

    override fun onVideoLoaded(total: Int) {
    }

    override fun onVideoStart() {
    }

    override fun onVideoPause() {
    }

    override fun onVideoResume() {
    }

    override fun onVideoClicked() {
    }

    override fun onVideoCompleted() {
    }

    override fun onVideoStop() {
    }

    override fun onVideoInit() {

    }
}
