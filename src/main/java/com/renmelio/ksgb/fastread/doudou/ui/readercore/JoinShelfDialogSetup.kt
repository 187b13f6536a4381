/*
 * Fills a dialog asking the reader to log in and claim the gold beans earned in this session, and
 * wires its three buttons.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dismiss
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.onClick
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.setText
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.view

/**加入书架弹框*/
internal class JoinShelfDialogSetup(
        val activity: NewAdBookReaderActivity,
        private val readTime: ReadTime
): DialogSetup {
    override fun setup(dialog: Dialog) {
        // The layout must be set first, because every later text and click call looks up views
        // inside it.
        dialog.setContentView(R.layout.new_reader_booke_wrapper_title_content_dialog)


        // The bean count is shown in red through HTML, so beans = 30 reads as "您已获得30金豆" with "30"
        // in red.
        dialog.setText(R.id.title, Html.fromHtml("您已获得<font color='#FF5A41'>${readTime.beans}</font>金豆"))

        dialog.setText(R.id.content,"领取可兑换现金哦~")
        // The lookup is nullable, so centring is skipped if the layout has no content view.
        dialog.view<TextView>(R.id.content)?.setGravity(Gravity.CENTER)


        dialog.setText(R.id.dialog_cancel, "退出阅读")
        dialog.setText(R.id.dialog_sure, "登录领取")
        dialog.dismiss(R.id.dialog_close)
        // The cancel handler receives this setup object.
        dialog.onClick(JoinShelfCancelClick(this), R.id.dialog_cancel)
        // The login button only sets the activity's loginExit flag; this handler neither closes
        // the dialog nor leaves the page.
        dialog.onClick({ _: View, _: Dialog ->
            activity.loginExit = true
        }, R.id.dialog_sure)

    }
}
