/*
 * Shows a dialog for renaming an imported book. The companion show builds it, centers its window
 * and displays it. Confirming a non-blank title writes it into the passed ImportBookInfo's
 * net_name, closes the dialog and hands the same item to the callback's updateBookTile. Both
 * buttons close through the overridden dismiss.
 */
package com.renmelio.books.fastread.doudou.module.book.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.WebDownloadAdapter
import com.renmelio.books.fastread.doudou.module.book.view.PopupWindowCallBack
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_edit_booktitle.*

class EditTitleDialog(val activity: BaseActivity, var item: ImportBookInfo, var callBack: PopupWindowCallBack) : Dialog(activity, R.style.bottom_dialog_style) {
    var mAdapter: WebDownloadAdapter? = null
    init {
        setContentView(R.layout.dialog_edit_booktitle)
        // The hint shows the current name, falling back to local_name when net_name is null.
        edit_book_title.hint = item.net_name ?: item.local_name
        sure.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so "  " shows the toast and the
            // dialog stays open.
            val title = edit_book_title.text.toString().trim()
            if (title.isEmpty()) {
                ToastUtil.showStaticMessage("请输入书籍名")
            } else {
                // The caller's item object itself is changed, not a copy.
                item.net_name = title
                dismiss()
                // Runs after dismiss, so the keyboard is already hidden when the callback sees the
                // renamed item.
                callBack.updateBookTile(item)
            }
        }
        cancel.setOnClickListener {
            dismiss()
        }
    }

    // Hides the soft keyboard before closing if a text field has focus
    override fun dismiss() {
        val localView = currentFocus
        if (localView is TextView) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(localView.windowToken, 0)
        }
        super.dismiss()
    }

    companion object {
        fun show(activity: BaseActivity, item: ImportBookInfo, callBack: PopupWindowCallBack) {
            val dialog = EditTitleDialog(activity, item, callBack)
            // The window attributes are changed before show so the dialog first appears centered.
            val lp: WindowManager.LayoutParams = dialog.window!!.attributes
            lp.gravity = Gravity.CENTER
            dialog.window!!.attributes = lp
            dialog.show()
        }
    }

}
