/*
 * Sets the wrapped button to the opposite of the observed button's new state, so only one of the
 * pair stays checked.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.CompoundButton
import android.widget.RadioButton

class ToneFemaleCheckedListener(val toneFemale: RadioButton) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        toneFemale.isChecked = !isChecked
    }
}
