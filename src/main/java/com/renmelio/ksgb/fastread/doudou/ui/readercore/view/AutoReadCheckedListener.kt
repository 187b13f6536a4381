/*
 * Turns a tap on the auto_on_1 radio option into a call that starts auto reading, then resets the
 * group to auto_off.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.widget.RadioGroup

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper

internal class AutoReadCheckedListener(private val viewpager: BookReadBottomLayout.SettingsViewpager1) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.auto_on_1) { // 自动阅读
            viewpager.layout.readHelper?.invoke()?.startAutoRead(true)
        }
        group?.check(R.id.auto_off)
        // The reading bar is hidden whichever option was picked.
        viewpager.layout.hideReadBar?.invoke(true)
    }
}
