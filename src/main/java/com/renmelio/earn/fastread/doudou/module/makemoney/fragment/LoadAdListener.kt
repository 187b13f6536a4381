/*
 * Handles ad-load outcomes for the make-money screen, and each handler except close and click
 * hides the host activity's loading indicator. On success it runs afterLoaded with the stored sign
 * flag and day value on the UI thread. On failure it shows a dialog whose code and message depend
 * on needSign. A returned ad object is passed to the fragment's showAd.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.app.Activity
import android.view.View
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.utils.VideoLoadFailureResultDialog
import com.renmelio.common.fastread.doudou.common.util.LogUtil

class LoadAdListener(private val activity: Activity?, private val afterLoaded: (Boolean, Int) -> Unit, private val needSign: Boolean, private val dayInWeek: Int) : BaseAdListener {
    override fun onAdLoadSucceeded(adView: View?) {
        LogUtil.logd("ttt", "ssssss----")
        // With a null activity nothing is posted, so afterLoaded is not called.
        activity?.runOnUiThread {
            (activity as BaseActivity).dismissLoading()
            afterLoaded.invoke(needSign, dayInWeek)
        }
    }

    override fun onADClosed() {
    }

    override fun onAdClicked() {
    }

    override fun onAdLoadFailed() {
        activity?.runOnUiThread {
            (activity as BaseActivity).dismissLoading()
            // The dialog receives this listener along with the code and message picked by
            // needSign.
            VideoLoadFailureResultDialog.show(activity, if (needSign) 113 else 120, if (needSign) "点击查看广告可马上补签哦或者等待30秒即可补签" else "点击查看广告可马上完成任务激励视频哦或者等待30秒即可完成任务激励视频", this@LoadAdListener)
        }
    }

    override fun onBackAd(ad: Any) {
        (activity as BaseActivity).dismissLoading()
        MakeMoneyFragment.showAd(activity, ad)
    }
}
