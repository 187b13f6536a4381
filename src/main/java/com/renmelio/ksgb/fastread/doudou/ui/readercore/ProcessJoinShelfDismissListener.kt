/*
 * Restores the reader's immersive look when the exit dialog closes by making the status bar
 * transparent and hiding it again.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.DialogInterface
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

internal class ProcessJoinShelfDismissListener(private val owner: ProcessJoinShelfDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        ImmersionBar.with(owner.activity)
            .statusBarAlpha(0f)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }
}
