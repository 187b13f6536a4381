/*
 * Recolors a native ad's container and three text views for night or day reading each time
 * refreshUi is called. The choice depends on the ad position held in the outer listener's config.
 * Night colors apply only when AdUtils says night mode takes effect for that position. Otherwise
 * day colors apply, except that a position which does not need night mode at all gets a plain
 * white background. Any null view is skipped.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.view.View
import android.widget.TextView

import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.INightModeCallback

class NativeAdNightModeCallback(
    private val contentView: View?,
    private val title: TextView?,
    private val desc: TextView?,
    private val freeAdText: TextView?,
    private val outer: FetchNativeAdListener
) : INightModeCallback {

    override fun refreshUi() {
        if (AdUtils.isTakeEffectNightMode(outer.adConfig.ad_position.toInt())) {
            this.contentView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
            this.title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
            this.desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
            this.freeAdText?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_free_ad_color))
        } else {
            this.contentView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
            // The day background is set first and then overwritten here, so positions excluded
            // from night mode end up white while their text keeps the day colors.
            if (!AdUtils.isNeedNightMode(outer.adConfig.ad_position.toInt())) {
                this.contentView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
            }
            this.title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
            this.desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
            this.freeAdText?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_free_ad_color))
        }
    }
}
