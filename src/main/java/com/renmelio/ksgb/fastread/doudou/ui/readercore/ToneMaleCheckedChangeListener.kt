/*
 * Mirror of the female listener: whenever the male tone button changes, the female tone button is
 * set to the opposite checked state.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.CompoundButton
import android.widget.RadioButton

class ToneMaleCheckedChangeListener(private val toneFemale: RadioButton) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 让女声按钮与当前按钮的选中状态相反
        toneFemale.isChecked = !isChecked
    }
}
