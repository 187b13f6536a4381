/*
 * Handles GDT native ad events for one ad slot, and every callback logs the slot's position and id
 * first. A status change refreshes the action text held in mDetails. An error is reported and then
 * handed to AdUtils.handleLayersAdLogic together with the tag's style, listener and layers. Clicks
 * and exposures notify the tag's listener and then record a pVUV event.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.ViewGroup
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.model.view.SuperTextView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref

class GdtNativeAdEventListener(
    private val adConfig: ADConfigBean,
    private val mDetails: Ref.ObjectRef<Any>,
    private val ad: NativeUnifiedADData?,
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val tag: AdGdtNativeTag
) : NativeADEventListener {

    override fun onADStatusChanged() {
        LogUtils.logi("pVUVAd", "gdt onADStatusChanged 广告位置：${adConfig.ad_position}广告位id：${adConfig.ad_position_id}")
        AdGdtSelfRenderUtils.updateAdAction((mDetails.element as SuperTextView), ad)
    }

    override fun onADError(error: AdError?) {
        LogUtils.logi("pVUVAd", String.format("onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg)+ "广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
        // ad_position must parse as an Int, or toInt throws before handleLayersAdLogic below is
        // reached.
        AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, tag.adStyle, 0, tag.adListener, tag.firstLayer, tag.secondLayer)
    }

    override fun onADClicked() {
        LogUtils.logi("pVUVAd", "gdt onADClicked 广告位置：${adConfig.ad_position}广告位id：${adConfig.ad_position_id}")
        // The caller's listener hears of the click before it is counted, and a null listener just
        // skips that step.
        tag.adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
    }

    override fun onADExposed() {
        LogUtils.logi("pVUVAd", "gdt onADExposed 广告位置：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
        tag.adListener?.onRealShow()
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
    }
}
