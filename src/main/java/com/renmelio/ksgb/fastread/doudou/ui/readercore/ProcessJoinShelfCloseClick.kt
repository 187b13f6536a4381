/*
 * Posts a shelf-refresh event on the default EventBus, dismisses the dialog held since
 * construction, then finishes the owner's activity, so the shelf is told before the reader closes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import org.greenrobot.eventbus.EventBus

/** Leaves the reader from the join-shelf prompt without adding the book. */
internal class ProcessJoinShelfCloseClick(private val owner: ProcessJoinShelfDialog, private val thisDialog: Dialog) : (View, Dialog) -> Unit {

    override fun invoke(view: View, dialog: Dialog) {
        EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
        thisDialog.dismiss()
        owner.activity.finish()
    }
}
