/*
 * Keeps the female and male tone buttons mutually exclusive by setting the male button to the
 * opposite of this button's checked state.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.CompoundButton
import android.widget.RadioButton

/**
 * 单选
 */
class ToneFemaleCheckedChangeListener(private val toneMale: RadioButton) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 让男声按钮与当前按钮的选中状态相反
        toneMale.isChecked = !isChecked
    }
}
