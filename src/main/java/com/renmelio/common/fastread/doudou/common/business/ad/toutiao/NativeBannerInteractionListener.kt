/*
 * Routes native banner ad callbacks. The first click, whether reported as a plain click or a
 * creative click, goes to AdTouTiaoSelfRenderUtils.onAdClicked with the parent listener's
 * activity, container, config, style, layout and listener. Each show with a non-null ad is counted
 * through AdUtils.pVUVAd. The click flag is a Ref.BooleanRef passed in from outside, so every
 * holder of that reference shares the same clicked state.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import kotlin.jvm.internal.Ref

class NativeBannerInteractionListener(
    private val isClicked: Ref.BooleanRef,
    private val parent: NativeBannerAdListener
) : TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element) {
            return
        }
        // The flag is set before the null check, so a click that arrives with a null ad still uses
        // up the single allowed click.
        isClicked.element = true
        if (ad != null) {
            Log.i("toutiao_native_banner", "onAdClicked")
            AdTouTiaoSelfRenderUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked.element) {
            return
        }
        isClicked.element = true
        if (ad != null) {
            Log.i("toutiao_native_banner", "onAdCreativeClick")
            AdTouTiaoSelfRenderUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            Log.i("toutiao_native_banner", "onAdShow")
            AdUtils.pVUVAd("ad_show", parent.adConfig)
        }
    }
}
