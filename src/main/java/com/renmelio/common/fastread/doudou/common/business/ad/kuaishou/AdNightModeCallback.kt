/*
 * Recolors an ad's background and text views to match night or day reading mode each time
 * refreshUi is called. The ad position string is parsed to an integer and passed to AdUtils, which
 * decides the palette. Every view is nullable and skipped when absent.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback

class AdNightModeCallback(val contentView: View?,
                          val title: TextView?,
                          val desc: TextView?,
                          val freeAdText: TextView?,
                          val adPosition: String,
                          ) : INightModeCallback {
    override fun refreshUi() {
        // toInt throws NumberFormatException when adPosition is not a plain integer string.
        if (AdUtils.isTakeEffectNightMode(adPosition.toInt())) {
            //夜间模式 广告
            contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
            title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff));
            desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff));
            freeAdText?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff));
        } else {
            //白天模式 广告
            contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1));
            // The tinted day background is set first and then replaced with white when this
            // position needs no night mode, so only positions that support night mode keep the
            // tint.
            if (!AdUtils.isNeedNightMode(adPosition.toInt())) {
                contentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
            }
            title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06));
            desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_666666));
            freeAdText?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_6D5D3C));
        }
    }

}
