/*
 * Recolors a feed ad's background, title, description and source label when the reader's night
 * mode changes, through the INightModeCallback refreshUi hook. The ad position in the owning
 * FetchLeftImgRightTxtAdListener's adConfig decides, through AdUtils, whether the night palette
 * applies. Every view reference is nullable and is skipped when absent.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.view.View
import android.widget.TextView
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback

class FeedNightModeCallback(
        private val contentView: View?,
        private val title: TextView?,
        private val desc: TextView?,
        private val adOrigin: TextView?,
        private val outer: FetchLeftImgRightTxtAdListener
) : INightModeCallback {

    override fun refreshUi() {
        if (AdUtils.isTakeEffectNightMode(outer.adConfig.ad_position.toInt())) {
            contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
            title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff))
            desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff))
            adOrigin?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_f8f8f8))
        } else {
            // In day mode the background first gets the tinted color, then is overwritten with
            // plain white when AdUtils says this position needs no night-mode handling at all. The
            // text colors are the same in both day cases.
            contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
            if (!AdUtils.isNeedNightMode(outer.adConfig.ad_position.toInt())) {
                contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
            }
            title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
            desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_666666))
            adOrigin?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_A19985))
        }
    }

}
