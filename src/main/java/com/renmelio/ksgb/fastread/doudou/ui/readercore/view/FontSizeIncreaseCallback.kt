/*
 * Handles long presses on the font-size increase control. A press asks calcFontSize to accept one
 * above the number shown in font_result and records success in change. On release, the shown value
 * is applied if any press succeeded; otherwise a single step up is tried and applied.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.FontLongPress

class FontSizeIncreaseCallback(private val viewpager: BookReadBottomLayout.SettingsViewpager1) : FontLongPress.Callback {
    /**
     * Set when a press step was accepted, and cleared after each release so the next gesture
     * starts fresh.
     */
    var change = false
    override fun onPress(view: View) {
        // toInt throws if font_result does not hold a plain integer.
        val fontResult = viewpager.findViewById<TextView>(R.id.font_result).text.toString().trim().toInt()
        if (viewpager.calcFontSize(fontResult + 1)) {
            change = true
        }
    }

    override fun onUp(view: View) {
        if (change) {
            viewpager.setTextSize(viewpager.findViewById<TextView>(R.id.font_result).text.toString().trim().toInt())
        } else {
            val fontResult = viewpager.findViewById<TextView>(R.id.font_result).text.toString().trim().toInt()
            if (viewpager.calcFontSize(fontResult + 1)) {
                viewpager.setTextSize(fontResult + 1)
            }
        }
        change = false
    }

}
