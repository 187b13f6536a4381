/*
 * Maps the checked page-mode radio button to a PageMode and assigns it to the page loader. Unknown
 * ids fall back to SIMULATION.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.widget.RadioGroup

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode

internal class PageModeCheckedListener(private val viewpager: BookReadBottomLayout.SettingsViewpager2) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val pageMode = when (checkedId) {
            R.id.page_mode_simulation -> PageMode.SIMULATION
            R.id.page_mode_cover -> PageMode.COVER
            R.id.page_mode_slide -> PageMode.SLIDE
            R.id.page_mode_scroll -> PageMode.SCROLL
            R.id.page_mode_none -> PageMode.NONE
            else -> PageMode.SIMULATION
        }
        // The assignment is skipped when pageLoader or the loader it returns is null.
        viewpager.layout.pageLoader?.invoke()?.pageMode = pageMode
        when (pageMode) {
        }
    }
}
