/*
 * Handles the result of a unified native ad request for one container. A non-empty result reports
 * a display event, clears the container, and ties the first ad to the activity's lifecycle through
 * an observer. It then stores a tag on the container holding the config, listener, style and layer
 * flags, and asks AdGdtSelfRenderUtils to render it. A null or empty result, or onNoAD, passes the
 * same arguments to AdUtils.handleLayersAdLogic instead. The activity must be an
 * AppCompatActivity, since it is cast without a check.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class AdGdtNativeAdListener(
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adConfig: ADConfigBean,
        private val adStyle: Int,
        private val layout: Int,
        private val adListener: BaseAdListener?,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean,
        private val chapterAd: Boolean
):NativeADUnifiedListener {
    override fun onADLoaded(mutableList: MutableList<NativeUnifiedADData>?) {
        // Both null and an empty list fall through to the layered fallback in the else branch.
        if (mutableList != null && mutableList.isNotEmpty()) {
            AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            // Only the first ad is used; any further entries are ignored.
            val nativeADDataRef: NativeUnifiedADData = mutableList.get(0)
            // The old ad is cleared before the new observer and tag are attached, so the container
            // never holds both.
            AdUtils.destroyAd(adContainer)
            // The cast throws ClassCastException if the activity is not an AppCompatActivity.
            val adLifecycleObserver = AdLifecycleObserver(adConfig, nativeADDataRef, (activity as AppCompatActivity).lifecycle)
            (activity as AppCompatActivity).lifecycle.addObserver(adLifecycleObserver)
            // This keyed tag sits apart from the plain tag set below, so the two do not overwrite
            // each other.
            adContainer.setTag(R.id.ad_lifecycle, adLifecycleObserver)
            val adGdtNativeTag = AdGdtNativeTag()
            adGdtNativeTag.adConfig = adConfig
            adGdtNativeTag.adListener = adListener
            adGdtNativeTag.adStyle = adStyle
            adGdtNativeTag.chapterAd = chapterAd
            adGdtNativeTag.nativeData = nativeADDataRef
            adGdtNativeTag.firstLayer = firstLayer
            adGdtNativeTag.secondLayer = secondLayer
            // Replaces any earlier plain tag and is set before rendering is requested.
            adContainer.setTag(adGdtNativeTag)
            AdGdtSelfRenderUtils.refreshNativeAdUI(activity, adContainer)
            // Success is reported only after rendering has been requested.
            adListener?.onAdLoadSucceeded(adContainer)
        } else {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
        }
    }

    override fun onNoAD(error: AdError?) {
        // A null error formats its code and message as "null" rather than failing.
        LogUtils.logi("pVUVAd", String.format("onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg) + "广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id)
        AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), String.format("gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg))
        // After logging and reporting, the same layered fallback as an empty load result takes
        // over.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }
}
