package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.RadioGroup

/**
 * Stateless no-op listener, so one shared object can serve any RadioGroup.
 */
object ListenBookCheckedListener2 : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Intentionally does nothing
    }
}
