package com.renmelio.books.fastread.doudou.module.bookcity.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The "delete" button that pops up over a long-pressed comment of the user's own; a tap closes it
 * and hands the comment to onDelete.
 */
class DeleteBtn<T>(private val context: Context, private val onDelete: (View, T?) -> Unit) {
    private var item: T? = null
    // Built on first show: screens create their button before they have a window.
    private val popup: PopupWindow by lazy {
        val button = TextView(context)
        button.text = "删除"
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.parseColor("#CC333333"))
        button.setPadding(32, 16, 32, 16)
        val popup = PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        button.setOnClickListener { v ->
            popup.dismiss()
            onDelete(v, item)
        }
        popup
    }

    fun setItem(item: T?) {
        this.item = item
    }

    fun show(view: View) {
        popup.showAsDropDown(view, view.width / 2, -view.height / 2)
    }
}
