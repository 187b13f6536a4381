/*
 * Fills a dialog that tells the user how many gold beans their reading time earned and offers to
 * log in. It is passed as the setup function for a Dialog, and invoke sets the layout, title and
 * button handlers. Both buttons first post a shelf refresh event. Cancel then finishes the reader,
 * while the login button flags the reader activity and opens the flash login screen.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dismiss
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.onClick
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.setText
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.view
import org.greenrobot.eventbus.EventBus

/**
 * 阅读时长获得金豆的dialog
 */
class GoldBeanGainDialog(private val activity: AdBookReaderActivity, private val readTime: ReadTime) : (Dialog) -> Unit {
    override fun invoke(thisDialog: Dialog) {
        thisDialog.setContentView(R.layout.reader_tologin_get_beans_dialog)
        // The title joins the you_have_got string, the bean count and the gold_beans string, so 12
        // beans puts "12" between the two resource strings.
        thisDialog.setText(R.id.title, activity.resources.getString(R.string.you_have_got)
                + "${readTime.beans}" + activity.resources.getString(R.string.gold_beans))
        val contentView = thisDialog.view<TextView>(R.id.content)
        contentView?.gravity = Gravity.CENTER
        thisDialog.dismiss(R.id.iv_close)

        thisDialog.onClick({ _, _ ->
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            activity.finish()
        }, R.id.dialog_cancel)
        // 登录按钮
        thisDialog.onClick({ _, _ ->
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            // The reader activity is flagged and the login screen is started, but the reader is
            // not finished here, unlike the cancel path.
            activity.loginExit = true
            val intent = Intent(thisDialog.context, FlashLoginActivity::class.java)
            activity.startActivity(intent)
        }, R.id.dialog_sure)
        // On every dismissal, whichever button or close icon caused it, the status bar is hidden
        // again with zero alpha to restore the reader's full-screen state.
        thisDialog.setOnDismissListener {
            ImmersionBar.with(activity).statusBarAlpha(0.0f).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }
}
