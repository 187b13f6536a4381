package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import io.reactivex.functions.Consumer

/**
 * Answer of the calendar permission request: the sign-in reminder is added once both are granted.
 */
class DoSignInReminderConsumer(private val activity: BaseActivity?, private val task: TaskBean) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            TaskCenter.doSignInReminderByGranted(activity, task)
        }
    }
}
