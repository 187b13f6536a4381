package com.renmelio.books.fastread.doudou.module.bookcity.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dl7.recycler.adapter.BaseViewHolder

/**
 * The "delete" button that pops up over a long-pressed comment of the user's own; a tap closes it
 * and hands the comment to onDelete.
 */
class DeleteBtn<T>(context: Context, private val onDelete: (View, T?) -> Unit) {
    private var item: T? = null
    private val popup: PopupWindow

    init {
        val button = TextView(context)
        button.text = "删除"
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.parseColor("#CC333333"))
        button.setPadding(32, 16, 32, 16)
        popup = PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        button.setOnClickListener { v ->
            popup.dismiss()
            onDelete(v, item)
        }
    }

    fun setItem(item: T?) {
        this.item = item
    }

    fun show(holder: BaseViewHolder) {
        popup.showAsDropDown(holder.itemView, holder.itemView.width / 2, -holder.itemView.height / 2)
    }
}
