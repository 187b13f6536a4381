/*
 * Closes the reader activity when invoked, ignoring the view and dialog passed in.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View

class ProcessJoinShelfAction(private val activity: NewAdBookReaderActivity) : (View, Dialog) -> Unit {
    override fun invoke(view: View, dialog: Dialog) {
        activity.finish()
    }
}
