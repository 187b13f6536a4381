/*
 * Handles the confirm button of the exit-reader dialog by running a phone-state permission check
 * through ReadPhoneStateDialogUtil with two callbacks; both close the dialog, post a shelf refresh
 * and finish the reader activity.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReadPhoneStateDialogUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import org.greenrobot.eventbus.EventBus

internal class ProcessJoinShelfConfirmClick(private val owner: ProcessJoinShelfDialog, private val thisDialog: Dialog) : (View, Dialog) -> Unit {

    override fun invoke(view: View, dialog: Dialog) {
        // The first callback joins the current book to the shelf before posting the refresh, so
        // the shelf reloads with it; the view and dialog arguments go unused.
        ReadPhoneStateDialogUtil(owner.activity,  {
            thisDialog.dismiss()
            owner.activity.bookPresenter.joinBookShelf(owner.activity.mBookId)
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            owner.activity.finish()
        },  {
            // The second callback skips joining but still refreshes and exits.
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            thisDialog.dismiss()
            owner.activity.finish()
        }).checkReadPhoneStatePermission()
    }
}
