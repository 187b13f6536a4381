/*
 * Supplies one shared RadioGroup listener that ignores every event.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.RadioGroup

/**
 * 空操作监听器。
 */
object NoOpCheckedChangeListener : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) { /* noop */
    }
}
