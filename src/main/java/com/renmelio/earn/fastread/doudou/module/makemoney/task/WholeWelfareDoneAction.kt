/*
 * Posts a TaskEvent for the finished report, then asks TaskCenter to receive the task's reward in
 * the same activity.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import android.app.Activity
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus

/**
 * 全民福利: after the video the task is reported; its reward is then claimed at once.
 */
class WholeWelfareDoneAction(private val activity: Activity, private val task: TaskBean) : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The TaskEvent goes out before the reward request starts, not after it ends.
        EventBus.getDefault().post(TaskEvent())
        // The safe cast gives null when the activity is not a BaseActivity; null is still passed
        // on.
        TaskCenter.receiveReward(task, activity as? BaseActivity)
    }
}
