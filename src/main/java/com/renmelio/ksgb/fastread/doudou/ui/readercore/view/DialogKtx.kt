package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseDialog

/**
 * 描述 : BaseDialog 单独封装 一个简简单单的工具类
 */
fun Activity.dialog(show: Boolean = true, apply: Dialog.() -> Unit = { }): Dialog {
    // BaseDialog's own apply(Consumer), not the stdlib scope function
    val dialog = BaseDialog(this).apply(apply)
    if (show) dialog.show()
    return dialog
}

/**
 * Shows a dialog that block fills (content view, texts, clicks); cancelable says whether back or a
 * tap outside closes it.
 */
@JvmName("showDialog")
fun dialog(activity: Activity, cancelable: Boolean = true, block: (Dialog) -> Unit): Dialog =
    activity.dialog {
        setCancelable(cancelable)
        block(this)
    }

/**
 * Null when the dialog has no window or no such id.
 */
fun <T : View> Dialog.view(@IdRes id: Int): T? = window?.decorView?.findViewById(id)

fun Dialog.setText(@IdRes id: Int, sequence: CharSequence?): Dialog {
    // A null sequence clears the text.
    view<TextView>(id)?.text = sequence ?: ""
    return this
}

fun Dialog.onClick(l: (View, Dialog) -> Unit, @IdRes vararg ids: Int): Dialog {
    return onClick(l, true, *ids)
}

fun Dialog.onClick(l: (View, Dialog) -> Unit, dismiss: Boolean, @IdRes vararg ids: Int): Dialog {
    ids.forEach { view<View>(it)?.setOnClickListener {
        // The dialog is dismissed before the listener runs, so the listener gets an already
        // dismissed dialog.
        if (dismiss) dismiss()
        l(it, this)
    } }
    return this
}

fun Dialog.dismiss(@IdRes vararg ids: Int): Dialog {
    return onClick({ _, dialog -> dialog.dismiss() }, true, *ids)
}
