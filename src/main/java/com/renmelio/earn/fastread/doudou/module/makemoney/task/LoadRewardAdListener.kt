package com.renmelio.earn.fastread.doudou.module.makemoney.task

import android.app.Activity
import android.view.View
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.MakeMoneyFragment

/**
 * The reward video of a task: once it has been watched the task is reported as done, with the
 * action to run after the report.
 */
class LoadRewardAdListener(private val activity: Activity, private val task: TaskBean, private val checkDoneAction: TaskCenter.CheckDoneAction?) : BaseAdListener {

    override fun onAdLoadSucceeded(adView: View?) {
        activity.runOnUiThread {
            (activity as BaseActivity).dismissLoading()
            TaskCenter.reportTask(task.task_id, task.task_sign, checkDoneAction, task.task_type_en, task.task_title)
        }
    }

    override fun onADClosed() {
    }

    override fun onAdClicked() {
    }

    override fun onAdLoadFailed() {
        activity.runOnUiThread {
            (activity as BaseActivity).dismissLoading()
        }
    }

    override fun onBackAd(ad: Any) {
        (activity as BaseActivity).dismissLoading()
        MakeMoneyFragment.showAd(activity, ad)
    }
}
