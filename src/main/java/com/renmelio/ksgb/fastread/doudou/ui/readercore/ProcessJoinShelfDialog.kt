/*
 * Fills the exit-reader dialog by setting its layout, showing the shared reference's value in the
 * num view, and wiring the close and confirm clicks plus a dismiss listener, each handed this
 * object so it can reach the activity.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dismiss
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.onClick
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.setText
import kotlin.jvm.internal.Ref

internal class ProcessJoinShelfDialog(val activity: AdBookReaderActivity, private val beans: Ref.ObjectRef<Any>) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.setContentView(R.layout.readercore_dialog_exit_reader)
        dialog.dismiss(R.id.ll_dialog_container)
        dialog.setText(R.id.num, beans.element.toString())
        dialog.onClick(ProcessJoinShelfCloseClick(this, dialog), R.id.bt_exit)
        dialog.onClick(ProcessJoinShelfConfirmClick(this, dialog), R.id.confirm)
        // Since this listener fires on every dismissal, including from the confirm callbacks, the
        // bar state is restored however the dialog closes.
        dialog.setOnDismissListener(ProcessJoinShelfDismissListener( this))
    }
}
