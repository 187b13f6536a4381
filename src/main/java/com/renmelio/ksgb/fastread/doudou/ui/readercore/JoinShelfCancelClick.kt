package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import org.greenrobot.eventbus.EventBus

/** Leaves the reader from the guest's bean prompt without logging in. */
internal class JoinShelfCancelClick(private val owner: JoinShelfDialogSetup) : (View, Dialog) -> Unit {

    override fun invoke(view: View, dialog: Dialog) {
        EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
        dialog.dismiss()
        owner.activity.finish()
    }
}
