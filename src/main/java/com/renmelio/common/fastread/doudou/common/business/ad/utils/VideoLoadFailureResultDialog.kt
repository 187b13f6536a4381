/*
 * Shows a full-screen dialog after a video ad fails, with a hint text and a backup ad loaded into
 * ad_container. The companion show counts failures per position in MMKV and opens the dialog only
 * from the second failure on, and only when ad config 140 has a non-empty ad_position_id;
 * otherwise it shows a toast. The ad callbacks close the dialog. The dismiss listener destroys the
 * ad and, unless loading failed, calls the caller's listener and posts BackUpAdEvent for the
 * position.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.event.BackUpAdEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * context!! throws on null; show only builds the dialog when it has a non-null activity. position
 * keys both the failure counter and the posted event.
 */
class VideoLoadFailureResultDialog(val context: Activity?, val position: Int, val desc: String?, val adListener: BaseAdListener? = null) : Dialog(context!!, R.style.dialog_style) {

    /**
     * Set when the backup ad fails, so the dismiss listener skips the success path.
     */
    private var mAdLoadFailure = false

    init {
        // Back cannot close the dialog; only the ad callbacks below dismiss it.
        setCancelable(false)

        setContentView(R.layout.dialog_video_failure_result_layout)
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1, -1)
        window.setGravity(Gravity.CENTER)
        window.setDimAmount(0.85f)
        AdUtils.fetchAdUtil(context as Activity, findViewById<FrameLayout>(R.id.ad_container), null, 140, 10, 0, object : AbstractAdListener() {

            override fun onAdClicked() {
                super.onAdClicked()
                dismiss()
            }

            override fun onAdLoadSucceeded(view: View?) {
                super.onAdLoadSucceeded(view)
                findViewById<TextView>(R.id.hint_text)?.visibility = View.VISIBLE
                // If the ad arrives after the dialog is no longer showing, its view is destroyed
                // at once.
                if (!isShowing && view is ViewGroup) {
                    AdUtils.destroyAd(view)
                }
                mAdLoadFailure = false
                // Resetting means the next failure counts as 1 again and shows only a toast.
                MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(position.toString())
            }

            override fun onADClosed() {
                super.onADClosed()
                dismiss()
            }

            override fun onAdLoadFailed() {
                super.onAdLoadFailed()
                mAdLoadFailure = true
                dismiss()
            }
        })

        // This runs after every dismiss path: ad click, ad close or load failure.
        setOnDismissListener {
            AdUtils.destroyAd(findViewById<FrameLayout>(R.id.ad_container))

            if (mAdLoadFailure) return@setOnDismissListener
            adListener?.onAdLoadSucceeded(null)
            EventBus.getDefault().post(BackUpAdEvent(position))
        }


        //提示文字
        val hintText = findViewById<TextView>(R.id.hint_text)
        hintText.text = desc

    }

    override fun dismiss() {
        // While the activity is null or finishing, the dialog is not dismissed and the dismiss
        // listener does not fire.
        if (context == null || context.isFinishing) return
        super.dismiss()
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity?, position: Int, desc: String? = "", adListener: BaseAdListener? = null) {
            // The count rises before the check: the first failure gives 1 and a toast, and the
            // second gives 2 and opens the dialog if config 140 exists.
            MMKVDefaultManager.getInstance().increaseVideoAdPlayFailureCount(position.toString())
            if (MMKVDefaultManager.getInstance().getVideoAdPlayFailureCount(position.toString()) > 1 && ADConfigs.showAD(140.toString()) != null) {
                val adConfigBean = ADConfigs.showAD(140.toString())
                if (!TextUtils.isEmpty(adConfigBean?.ad_position_id)) {
                    val dialog = activity?.let { VideoLoadFailureResultDialog(it, position, desc, adListener) }
                    if (activity != null && !activity.isFinishing) {
                        dialog?.show()
                    }
                } else {
                    ToastUtil.showMessage("广告加载失败，请稍候再试！")
                }
            } else {
                ToastUtil.showMessage("广告加载失败，请稍候再试！")
            }
        }
    }
}
