package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import kotlin.jvm.internal.Ref

/**
 * 头条自渲染信息流: draws the first feed ad (title, text, action) into the container and hands its
 * clicks and show to FeedAdInteractionListener. No ad goes to the next layer. The self-render
 * banner, cover, full-screen and fallback feed requests draw their ad the same way.
 */
class FetchFeedAdListener(
    val adConfig: ADConfigBean,
    val activity: Activity,
    val adListener: BaseAdListener?,
    val adContainer: ViewGroup,
    val adStyle: Int,
    val layoutId: Int,
    val isFirstLayer: Boolean,
    val isSecondLayer: Boolean
) : TTAdNative.FeedAdListener, TTAdNative.NativeAdListener {

    override fun onError(code: Int, message: String?) {
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layoutId, adListener, isFirstLayer, isSecondLayer)
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) = onNativeAdLoad(ads)

    override fun onNativeAdLoad(ads: List<TTNativeAd>?) {
        val ad = ads?.firstOrNull()
        if (ad == null) {
            onError(0, "no ad")
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        val content = feedView(activity, ad)
        AdUtils.destroyAd(adContainer)
        adContainer.addView(content)
        val layout = Ref.ObjectRef<ViewGroup?>()
        layout.element = content
        ad.registerViewForInteraction(adContainer, listOf<View>(content), listOf<View>(content.getChildAt(2)),
            FeedAdInteractionListener(Ref.BooleanRef(), layout, this))
        adListener?.onAdLoadSucceeded(adContainer)
    }

    companion object {
        /** Title, text and action button of a feed ad, one under the other. */
        fun feedView(activity: Activity, ad: TTNativeAd): LinearLayout {
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            content.addView(TextView(activity).apply { text = ad.title })
            content.addView(TextView(activity).apply { text = ad.description })
            content.addView(TextView(activity).apply { text = ad.buttonText })
            return content
        }
    }
}
