/*
 * Makes a tap on a dialog row act as a tap on the dialog's icon_hint view, so both run the same
 * handler.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.view.View

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper

internal object GoldBeanHintClicker: ViewHolderClick {
    override fun invoke(view: View, ch: DialogWrapper) {
        // The non-null assertion throws if the dialog's layout has no icon_hint view.
        ch.view<View>(R.id.icon_hint)!!.performClick()
    }
}
