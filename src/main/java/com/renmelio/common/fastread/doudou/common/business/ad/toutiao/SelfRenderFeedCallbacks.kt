/*
 * Holds two callbacks for a self-rendered Pangle feed ad; both read the activity, container,
 * config, style and listener from their owning SelfRenderFeedAdListener. NightModeCallback
 * recolours the ad's background and texts from app colour resources according to AdUtils'
 * night-mode checks for the ad position. AdInteractionCallback turns clicks into a single call to
 * AdTouTiaoSelfRenderUtils.onAdClicked and reports shows.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.View
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.INightModeCallback

/**
 * Recolours a Pangle self-rendered feed ad when the reader switches between day and night.
 */
internal class NightModeCallback(private val root: View?, private val title: TextView?, private val desc: TextView?,
                                 private val freeAdTxt: TextView?, private val owner: SelfRenderFeedAdListener) : INightModeCallback {
    override fun refreshUi() {
        val res = Xutils.getContext().resources
        val position = owner.adConfig.ad_position.toInt()
        // Night colours apply only when AdUtils says night mode takes effect for this position.
        if (AdUtils.isTakeEffectNightMode(position)) {
            root?.setBackgroundColor(res.getColor(R.color.ad_night_mode_bg_color))
            title?.setTextColor(res.getColor(R.color.ad_night_mode_title_color))
            desc?.setTextColor(res.getColor(R.color.ad_night_mode_desc_color))
            freeAdTxt?.setTextColor(res.getColor(R.color.ad_night_mode_free_ad_color))
        } else {
            root?.setBackgroundColor(res.getColor(R.color.ad_day_mode_bg_color))
            // The day background set above is replaced with white when the position needs no night
            // mode, so such positions end up with a white background.
            if (!AdUtils.isNeedNightMode(position)) {
                root?.setBackgroundColor(res.getColor(R.color.white))
            }
            title?.setTextColor(res.getColor(R.color.ad_day_mode_title_color))
            desc?.setTextColor(res.getColor(R.color.ad_day_mode_desc_color))
            freeAdTxt?.setTextColor(res.getColor(R.color.ad_day_mode_free_ad_color))
        }
    }
}

/**
 * Clicks and the show of a Pangle self-rendered feed ad; only the first click is reported.
 */
internal class AdInteractionCallback(private var clicked: Boolean, private val layoutId: Int,
                                     private val owner: SelfRenderFeedAdListener) : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        click()
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        click()
    }

    private fun click() {
        // The flag starts from the constructor value, so a callback built with true forwards no
        // click, and both click kinds share it.
        if (clicked) return
        clicked = true
        AdTouTiaoSelfRenderUtils.onAdClicked(owner.activity, owner.adContainer, owner.adConfig, owner.adStyle, layoutId, owner.adListener)
    }

    override fun onAdShow(ad: TTNativeAd?) {
        // Unlike clicks, each show is reported, with no once-only guard.
        AdUtils.pVUVAd("ad_show", owner.adConfig)
    }
}
