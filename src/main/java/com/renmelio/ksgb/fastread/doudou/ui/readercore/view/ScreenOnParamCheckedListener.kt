/*
 * Turns the checked screen-on radio button into a number, saves it in SettingManager and pushes it
 * to the layout's screen-on helper as screenOnMins.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.widget.RadioGroup

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager

internal class ScreenOnParamCheckedListener(private val viewpager: BookReadBottomLayout.SettingsViewpager2) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // For example, screen_on_2 gives 3, and any unlisted id gives the else value.
        val screenOnParam = when (checkedId) {
            R.id.screen_on_1 -> 10
            R.id.screen_on_2 -> 3
            R.id.screen_on_3 -> 5
            else -> 10000
        }
        SettingManager.getInstance().screenOnParam = screenOnParam
        viewpager.layout.screenOnHelper?.invoke()?.screenOnMins = screenOnParam
    }
}
