/*
 * Handles show and click events from a bytedance self-rendered native ad that is shown as a
 * left-image, right-text feed item. Its state comes from outside. isClicked and layout are Ref
 * holders shared with the code that builds this listener. The activity, container, config, style
 * and ad listener are read from the outer FetchLeftImgRightTxtAdListener.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import kotlin.jvm.internal.Ref

class LeftImgRightTxtInteractionListener(
        private val isClicked: Ref.BooleanRef,
        private val layout: Ref.ObjectRef<Int>,
        private val outer: FetchLeftImgRightTxtAdListener
) : TTNativeAd.AdInteractionListener {

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        // Both click callbacks share one gate: whichever of onAdCreativeClick or onAdClicked fires
        // first handles the click. Every later click on this ad is ignored, because the flag is
        // never reset here.
        if (isClicked.element) {
            return
        }
        isClicked.element = true
        ad?.let {
            LogUtils.logi("pVUVAd", "头条自渲染左图右文信息流 onAdCreativeClick 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            // layout.element is read at click time, so any value stored into the shared Ref after
            // this listener was built is the one used.
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, outer.adContainer, outer.adConfig, outer.adStyle, layout.element, outer.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        ad?.let {
            LogUtils.logi("pVUVAd", "头条自渲染左图右文信息流 onAdShow 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            outer.adListener?.onRealShow()
            AdUtils.pVUVAd("ad_show", outer.adConfig.ad_type, outer.adConfig.ad_position, outer.adConfig.ad_position_id)
        }
    }

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element) {
            return
        }
        isClicked.element = true
        ad?.let {
            LogUtils.logi("pVUVAd", "头条自渲染左图右文信息流 onAdClicked 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, outer.adContainer, outer.adConfig, outer.adStyle, layout.element, outer.adListener)
        }
    }

}
