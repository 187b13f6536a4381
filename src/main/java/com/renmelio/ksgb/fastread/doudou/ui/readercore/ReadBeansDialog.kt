/*
 * Sets up the dialog that announces gold beans earned from reading. Its invoke shows the count
 * from the shared IntRef and wires a hint toggle that flips a stored setting and its icon. It also
 * wires two buttons that each post a shelf refresh, dismiss the dialog and finish the reader. The
 * confirm button also closes any open ReadBookDetailsActivity and posts a banner jump event, and
 * any dismissal hides the status bar again.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.widget.ImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dismiss
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.onClick
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.setText
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import android.view.View

/**
 * 领取金豆
 */
class ReadBeansDialog(private val activity: AdBookReaderActivity, private val beans: Ref.IntRef) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.setContentView(R.layout.reader_user_get_beans_dialog)
        // beans.element is read once here, so later changes to the IntRef do not update the number
        // shown.
        dialog.setText(R.id.num, "${beans.element}")
        dialog.dismiss(R.id.iv_close)
        val action: (View, Dialog) -> Unit = { view, _ ->
            val imageView = view as ImageView
            if (SettingManager.getInstance().isReadGoldBeanHint) {
                imageView.setImageResource(R.mipmap.ic_unchecked)
                SettingManager.getInstance().isReadGoldBeanHint = false
            } else {
                imageView.setImageResource(R.mipmap.ic_audio_book_timer)
                SettingManager.getInstance().isReadGoldBeanHint = true
            }
        }
        dialog.onClick(action, R.id.icon_hint)
        dialog.onClick({ _, _ ->
            if (!activity.isFinishing) {
                EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
                dialog.dismiss()
                activity.finish()
            }
        }, R.id.dialog_cancel)
        dialog.onClick({ _, _ ->
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            // Checking existActivity first means finishOneActivity is only called when a
            // ReadBookDetailsActivity is currently tracked.
            if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
                ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
            }
            EventBus.getDefault().post(EventBusBannerJumpBean(6, ""))
            dialog.dismiss()
            activity.finish()
        }, R.id.dialog_sure)
        dialog.setOnDismissListener {
            ImmersionBar.with(activity).statusBarAlpha(0.0f).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }
}
