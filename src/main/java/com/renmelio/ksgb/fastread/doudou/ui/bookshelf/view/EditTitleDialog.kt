/*
 * Shows a centered dialog where the user types a new name for a book on the shelf. The hint shows
 * the book's current net_name, or local_name when that is null. Confirming with non-blank text
 * writes the trimmed text into net_name, closes the dialog and then passes the same item to the
 * callback's updateBookTile. Cancelling only closes the dialog, and every close first tries to
 * hide the soft keyboard.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.adapter.WebDownloadAdapter
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.PopupWindowCallBack
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean.RowsBean
import com.renmelio.ksgb.fastread.model.view.SuperTextView

class EditTitleDialog(
    val activity: Context,
    var item: RowsBean,
    var callBack: PopupWindowCallBack
) : Dialog(activity, R.style.bottom_dialog_style) {
    var mAdapter: WebDownloadAdapter? = null
    init {
        setContentView(R.layout.bookshelf_edit_booktitle_dialog)
        val editText = findViewById<EditText>(R.id.edit_book_title)
        editText.hint = item.net_name ?: item.local_name
        findViewById<SuperTextView>(R.id.sure).setOnClickListener {
            val title = findViewById<EditText>(R.id.edit_book_title).text.toString().trim()
            // Blank or whitespace-only input shows a toast and leaves the dialog open with the
            // item unchanged.
            if(title.isEmpty()){
                ToastUtil.showStaticMessage("请输入书籍名")
                return@setOnClickListener
            }
            // The item is changed before the callback runs, so updateBookTile receives this same
            // edited object.
            item.net_name = title
            dismiss()
            callBack.updateBookTile(item)
        }
        findViewById<SuperTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss() while currentFocus and its window token
        // still belong to this dialog. This only happens when the focused view is a TextView, such
        // as the title EditText.
        val view = currentFocus
        if (view is TextView) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        super.dismiss()
    }

    companion object {
        fun show(context: Context, item: RowsBean, callBack: PopupWindowCallBack) {
            val dialog = EditTitleDialog(context, item, callBack)
            val window: Window = dialog.window!!
            val params = window.attributes
            // Gravity is set before show(), so the dialog is centered from its first layout.
            params.gravity = Gravity.CENTER
            dialog.window!!.attributes = params
            dialog.show()
        }
    }
}
