/*
 * Adds the current book to the shelf after the phone-state permission check, then closes the
 * reader.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.view.View

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.launch
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReadPhoneStateDialogUtil

/**加入书架 读取手机状态权限*/
internal class JoinShelfPermissionClick(private val activity: NewAdBookReaderActivity): ViewHolderClick {
    override fun invoke(view: View, dialogWrapper: DialogWrapper) {
        // Both outcomes dismiss the dialog first. On allow, the book is added under the
        // "add_shelf" tag and the activity finishes. If bookData is null, nothing is launched and
        // the activity stays open. On deny, it finishes without adding.
        ReadPhoneStateDialogUtil(activity, onAllow = {
                    dialogWrapper.dismiss()
                    //权限通过
                    activity.bookData?.launch(tag = "add_shelf")  { it.addBookShelf();activity.finish() }


                },onDeny = {
                    dialogWrapper.dismiss()
                    activity.finish()
                }).checkReadPhoneStatePermission()
        if (activity.bookData?.bookType == "net") {
        }
    }
}
