/*
 * A RadioGroup checked-change listener that does nothing, for places that need a listener but no
 * reaction.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.RadioGroup

/**
 * 选中变化时不做任何处理
 */
class NoOpRadioGroupListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // 空实现
    }
}
