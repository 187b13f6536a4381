/*
 * Click action for the bean-result dialog. If the owner's activity is not already finishing, it
 * posts a shelf refresh event, dismisses the dialog captured at construction rather than the one
 * passed in, and finishes the activity.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.view.View
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import org.greenrobot.eventbus.EventBus

/**
 * 页面未结束时发送书架事件, 关闭弹窗并结束页面
 */
class ReadBeanResultAction(private val owner: ReadBeanResultDialog,private val thisDialog: Dialog) : (View, Dialog) -> Unit {
    override fun invoke(v: View, dialog: Dialog) {
        // The isFinishing check keeps a repeated click from posting the event and finishing twice.
        if (!owner.activity.isFinishing) {
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            thisDialog.dismiss()
            owner.activity.finish()
        }
    }
}
