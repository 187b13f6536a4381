package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper

/** Fills a dialog that the reader shows (content view, texts, clicks). */
interface DialogSetup : (Dialog) -> Unit {
    fun setup(dialog: Dialog)

    override fun invoke(dialog: Dialog) = setup(dialog)
}

/** A click on a view of a DialogWrapper's content. */
interface ViewHolderClick : (View, DialogWrapper) -> Unit
