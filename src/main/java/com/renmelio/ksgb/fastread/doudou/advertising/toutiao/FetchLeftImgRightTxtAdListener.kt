/*
 * An error or an empty list goes to AdUtils.handleLayersAdLogic with this listener's layer flags;
 * a loaded ad is reported as displayed, drawn with FetchFeedAdListener.feedView into the container
 * after AdUtils.destroyAd, given its colours, registered for clicks and then announced with the
 * container.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import kotlin.jvm.internal.Ref

/**
 * 头条自渲染左图右文信息流: draws the first feed ad into the container with its night-mode colours
 * (FeedNightModeCallback, kept on the container) and hands its clicks and show to
 * LeftImgRightTxtInteractionListener. No ad goes to the next layer.
 */
class FetchLeftImgRightTxtAdListener(
    val adConfig: ADConfigBean,
    val adStyle: Int,
    val activity: Activity,
    val adContainer: ViewGroup,
    val adListener: BaseAdListener?,
    val layoutId: Int,
    val isFirstLayer: Boolean,
    val isSecondLayer: Boolean
) : TTAdNative.FeedAdListener {

    override fun onError(code: Int, message: String?) {
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layoutId, adListener, isFirstLayer, isSecondLayer)
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        val ad = ads?.firstOrNull()
        // A null list and an empty list both count as an error with code 0, so they take the same
        // fallback as an SDK failure.
        if (ad == null) {
            onError(0, "no ad")
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        val content = FetchFeedAdListener.feedView(activity, ad)
        AdUtils.destroyAd(adContainer)
        adContainer.addView(content)
        // Children 0, 1 and 2 are the title, description and action button in the order feedView
        // adds them; reordering feedView breaks these casts.
        val nightMode = FeedNightModeCallback(content, content.getChildAt(0) as TextView, content.getChildAt(1) as TextView,
            content.getChildAt(2) as TextView, this)
        nightMode.refreshUi()
        // Stored on the container so the callback can be found from the container later.
        adContainer.setTag(R.id.ad_night_mode, nightMode)
        val layout = Ref.ObjectRef<Int>()
        layout.element = layoutId
        // The whole content view is the click view, and child 2, the action button, is the
        // creative view.
        ad.registerViewForInteraction(adContainer, listOf<View>(content), listOf<View>(content.getChildAt(2)),
            LeftImgRightTxtInteractionListener(Ref.BooleanRef(), layout, this))
        adListener?.onAdLoadSucceeded(adContainer)
    }
}
