/*
 * Shows a three-item list dialog. A tap asks the function given to setShareData for a ShareBean
 * for that choice, then, on the main thread, sets the chosen platform's name on it and passes it
 * with the host activity to ShareUtils. A failed fetch shows a toast instead.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.renmelio.common.fastread.doudou.common.share.ShareBean
import com.renmelio.common.fastread.doudou.common.share.ShareUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Share choices for an audio book: WeChat (1), Moments (2) or QQ (3). The owner hands the choice to
 * setShareData's function, which reports it and fetches what to share.
 */
class ShareDialogFragment : DialogFragment() {
    /**
     * Held only in this instance and not in the arguments, so any new instance needs it set again
     * before a tap can share.
     */
    private var shareData: ((Int) -> Observable<ShareBean>)? = null

    fun setShareData(shareData: (Int) -> Observable<ShareBean>) {
        this.shareData = shareData
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // which is 0-based, so adding 1 gives the codes 1 to 3; for example, tapping 朋友圈 (index 1)
        // sends 2.
        return AlertDialog.Builder(requireContext())
            .setTitle("分享到")
            .setItems(arrayOf("微信好友", "朋友圈", "QQ")) { _, which -> share(which + 1) }
            .create()
    }

    @SuppressLint("CheckResult")
    private fun share(media: Int) {
        val activity = activity ?: return
        // With no function set, a tap just closes the dialog.
        val data = shareData ?: return
        data(media).observeOn(AndroidSchedulers.mainThread()).subscribe({ bean ->
            bean.platform = when (media) {
                1 -> Wechat.NAME
                2 -> WechatMoments.NAME
                else -> QQ.NAME
            }
            ShareUtils.share(activity, bean)
        }, { ToastUtil.showMessage("分享失败") })
    }
}
