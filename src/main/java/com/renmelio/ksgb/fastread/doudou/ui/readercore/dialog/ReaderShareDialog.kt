/*
 * show asks the user client for the book's share content. On success it sets the book id and
 * business type on the result and, if the activity is not finishing, opens the dialog. The dialog
 * offers four labelled platforms. A tap closes it, stores that platform's name on the same
 * ShareBean, shares through ShareUtils and, when a task was given, reports the task's id as done.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.share.ShareUtils
import com.renmelio.ksgb.fastread.model.share.ShareBean
import io.reactivex.disposables.CompositeDisposable

/**
 * Shares the book being read: the share text comes from the server (user share content of the
 * book), then the reader picks WeChat, Moments, QQ or QZone. A share task handed in is reported
 * done once a platform was chosen.
 */
class ReaderShareDialog(private val activity: Activity, private val shareBean: ShareBean, private val task: TaskBean?) :
    Dialog(activity) {

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(24, 48, 24, 48)
            addView(platform("微信", Wechat.NAME))
            addView(platform("朋友圈", WechatMoments.NAME))
            addView(platform("QQ", QQ.NAME))
            addView(platform("QQ空间", QZone.NAME))
        })
    }

    private fun platform(label: String, name: String) = TextView(activity).apply {
        text = label
        setPadding(24, 24, 24, 24)
        setOnClickListener {
            // The dialog closes before sharing starts, and the task report follows at once without
            // checking how the share turned out.
            dismiss()
            // The ShareBean is changed in place, so the platform of the last tap stays set on it.
            shareBean.platform = name
            ShareUtils.share(activity, shareBean)
            task?.let { MakeMoneyHttpClient.getInstance().getovertask(activity, it.task_id) }
        }
    }

    companion object {
        /** Asks the server for the book's share content; the dialog shows when it arrives. */
        @JvmStatic
        fun show(activity: Activity, bookId: String?, task: TaskBean?) {
            // The book id must parse as an Int: "123" sends 123, while null or "12a" returns with
            // no request, no dialog and no toast.
            val contentId = bookId?.toIntOrNull() ?: return
            UserHttpClient.getInstance().getShareContent(activity, CompositeDisposable(), object : SubscriberListener {
                override fun onSuccessful(result: Any?, what: Int, extras: MutableMap<Any?, Any?>?) {
                    // A result of any other type is dropped silently, with neither dialog nor
                    // toast.
                    val bean = result as? ShareBean ?: return
                    bean.bookId = bookId
                    bean.bussiness_type = "share_book"
                    // Checked when the answer arrives, because the activity may have begun
                    // finishing while the request ran.
                    if (!activity.isFinishing) ReaderShareDialog(activity, bean, task).show()
                }

                override fun onFail(message: String?, code: Int, extras: MutableMap<Any?, Any?>?) {
                    // Shows the server's message, or a fixed fallback text when the message is
                    // null.
                    ToastUtil.showMessage(message ?: "分享失败")
                }
            }, 1, contentId)
        }
    }
}
