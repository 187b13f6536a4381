/*
 * When a video ad fails to play, show() adds one to a failure counter kept per ad position. Only
 * from the second failure in a row, and only when ad config 21 exists with a non-empty
 * ad_position_id, does it open a full-screen dialog that loads a backup ad into ad_container. In
 * every other case it just shows a toast. The ad callbacks record whether loading failed and close
 * the dialog. The dismiss listener frees the ad view and, unless loading failed, reports success
 * to the caller's listener and posts a BackUpAdEvent for the position.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BackUpAdEvent
import kotlinx.android.synthetic.main.readercore_dialog_video_failure_result_layout.*

import org.greenrobot.eventbus.EventBus

class VideoLoadFailureResultDialog(
        val activity: Activity?,
        val position: Int,
        val desc: String?,
        val adListener: BaseAdListener? = null)
    : Dialog(activity!!, R.style.dialog_style) {

    /**
     * Set by the ad callbacks and read by the dismiss listener: when true, dismissal is silent and
     * no success is reported; a later successful load clears it.
     */
    private var mAdLoadFailure = false

    companion object {
        @JvmStatic
        fun show(activity: Activity?, position: Int, desc: String? = "", l: BaseAdListener? = null) {
            // The failure counter is stored under the position as a string, so each ad position
            // counts its own failures.
            val sPosition = position.toString()
            MMKVDefaultManager.getInstance().increaseVideoAdPlayFailureCount(sPosition)
            val failureCount = MMKVDefaultManager.getInstance().getVideoAdPlayFailureCount(sPosition)

            // Example: the first failure for position 5 gives count 1 and only a toast; the second
            // gives count 2, which opens the dialog if config 21 is present.
            if (failureCount > 1 && ADConfigs.showAD(21.toString()) != null) {
                val bean = ADConfigs.showAD(21.toString())
                if (TextUtils.isEmpty(bean?.ad_position_id)) {
                    ToastUtil.showMessage("广告加载失败，请稍候再试！")
                    return
                }

                // The dialog is built only for a non-null activity and is shown only while that
                // activity is not finishing; otherwise nothing is shown and no toast appears.
                val dialog = activity?.let { VideoLoadFailureResultDialog(it, position, desc, l) }
                if (activity != null && !activity.isFinishing) {
                    dialog?.show()
                }
                return
            }

            ToastUtil.showMessage("广告加载失败，请稍候再试！")
        }
    }

    init {
        // Back presses cannot close the dialog, so it closes through the ad callbacks below.
        setCancelable(false)
        setContentView(R.layout.readercore_dialog_video_failure_result_layout)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        window?.setDimAmount(0.85f)

        AdUtils.fetchAdUtil(activity as Activity, ad_container, null, 21, 10, 0, object : AbstractAdListener() {
            override fun onAdLoadSucceeded(data: View?) {
                super.onAdLoadSucceeded(data)
                //广告加载成功
                (findViewById<View>(R.id.hint_text) as? TextView)?.visibility = View.VISIBLE

                // If the ad arrives after the dialog has stopped showing, the loaded view is
                // destroyed at once instead of being kept.
                if (!isShowing) {
                    if (data is ViewGroup) AdUtils.destroyAd(data)
                }

                mAdLoadFailure = false
                // Resetting the counter means the next failure at this position counts as 1 again
                // and only shows a toast.
                MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(position.toString())
            }

            override fun onAdLoadFailed() {
                super.onAdLoadFailed()
                //广告加载失败
                mAdLoadFailure = true
                // mAdLoadFailure is set before dismiss() so the dismiss listener sees it and skips
                // the success notification.
                dismiss()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                //广告被点击
                dismiss()
            }

            override fun onADClosed() {
                super.onADClosed()
                //广告被关闭
                dismiss()
            }
        })

        // Runs for every dismissal path (load failure, ad click, ad close), always destroying
        // whatever is in ad_container first.
        setOnDismissListener {
            AdUtils.destroyAd(ad_container)

            if (mAdLoadFailure) {
                return@setOnDismissListener
            }

            adListener?.onAdLoadSucceeded(null)
            EventBus.getDefault().post(BackUpAdEvent(position))
        }

        // The hint is filled with desc here but is only made visible once the ad loads.
        hint_text.text = desc
    }

    /**
     * Dismissal is skipped while the activity is finishing, so in that case the dismiss listener
     * and its event do not run.
     */
    override fun dismiss() {
        if (activity != null && !activity.isFinishing) {
            super.dismiss()
        }
    }
}
