/*
 * Mirrors the observed button inversely onto the wrapped male-tone button, keeping the pair
 * mutually exclusive on every change.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.CompoundButton
import android.widget.RadioButton

class ToneMaleCheckedListener(private val toneMale: RadioButton) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
        toneMale.isChecked = !isChecked
    }
}
