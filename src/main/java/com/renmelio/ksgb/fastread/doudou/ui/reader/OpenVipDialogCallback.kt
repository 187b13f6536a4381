/*
 * A singleton dialog callback that accepts a DialogWrapper and does nothing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper

internal object OpenVipDialogCallback : (DialogWrapper) -> Unit {
    override fun invoke(it: DialogWrapper) {
    }

}
