/*
 * Forwards click and show callbacks from a TTNativeAd to the app's reporting helpers. Both click
 * callbacks share one boolean flag held in a Ref, so whichever kind of click comes first sets it
 * and every later click returns early. The layout Ref is read only at click time, so the view it
 * holds then is the one passed on. Config, activity, style, layout id and listener all come from
 * the FetchFeedAdListener given here.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import kotlin.jvm.internal.Ref

class FeedAdInteractionListener(private val isClicked: Ref.BooleanRef, private val layout: Ref.ObjectRef<ViewGroup?>,private val outer: FetchFeedAdListener) : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        // Only the first click on this ad is reported
        if (isClicked.element){
            return
        }
        // The flag is set before the null check, so a click with a null ad still blocks all later
        // clicks.
        isClicked.element  = true
        if (ad != null) {
            LogUtils.logi("pVUVAd", "头条自渲染信息流 onAdClicked 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, layout.element, outer.adConfig, outer.adStyle, outer.layoutId, outer.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        // This is the same flag as in onAdClicked, so a normal click blocks a creative click and
        // the reverse.
        if (isClicked.element){
            return
        }
        isClicked.element  = true
        if (ad != null) {
            LogUtils.logi("pVUVAd", "头条自渲染信息流 onAdCreativeClick 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, layout.element, outer.adConfig,
                outer.adStyle, outer.layoutId, outer.adListener)
        }
    }

    /**
     * Show events are not guarded by the flag, so each call with a non-null ad is reported again.
     */
    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            LogUtils.logi("pVUVAd", "头条自渲染信息流 onAdShow 广告位置：${outer.adConfig.ad_position}   广告位id：${outer.adConfig.ad_position_id}")
            // If adListener is null, onRealShow is skipped but the ad_show event below is still
            // recorded.
            outer.adListener?.onRealShow()
            AdUtils.pVUVAd(
                "ad_show",
                outer.adConfig.ad_type,
                outer.adConfig.ad_position,
                outer.adConfig.ad_position_id
            )
        }
    }

}
