package com.renmelio.common.fastread.doudou.common.business.utils

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

/**
 * Dialog helpers that BaseDialog hands its calls to (B's DialogKtx, for D's dialogs).
 */
fun <T : View> Dialog.view(@IdRes id: Int): T? = window?.decorView?.findViewById(id)

fun Dialog.setText(@IdRes id: Int, sequence: CharSequence?): Dialog {
    view<TextView>(id)?.text = sequence ?: ""
    return this
}

fun Dialog.onClick(l: (View, Dialog) -> Unit, dismiss: Boolean, @IdRes vararg ids: Int): Dialog {
    ids.forEach { view<View>(it)?.setOnClickListener {
        if (dismiss) dismiss()
        l(it, this)
    } }
    return this
}

/** A BaseDialog set up by apply, shown at once unless show is false. */
fun android.app.Activity.dialog(show: Boolean = true, apply: Dialog.() -> Unit = { }): Dialog {
    val dialog = com.renmelio.common.fastread.doudou.common.business.dialog.BaseDialog(this)
    dialog.apply()
    if (show) dialog.show()
    return dialog
}

fun Dialog.onClick(l: (View, Dialog) -> Unit, @IdRes vararg ids: Int): Dialog = onClick(l, true, *ids)

/** A click on any of the views closes the dialog. */
fun Dialog.dismiss(@IdRes vararg ids: Int): Dialog = onClick({ _, dialog -> dialog.dismiss() }, true, *ids)
