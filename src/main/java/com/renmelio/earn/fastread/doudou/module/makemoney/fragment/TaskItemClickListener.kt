/*
 * Handles a tap on a task row. On the first tap, the invitation task shows the apprentice guide
 * instead of running. Every other tap goes through the login check and then hands the task to
 * TaskCenter, using the fragment's activity cast to BaseActivity.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View
import kotlin.jvm.internal.Ref

import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter

class TaskItemClickListener(private val fragment: MakeMoneyFragment, private val task: Ref.ObjectRef<TaskBean>) : View.OnClickListener{
    override fun onClick(it: View) {
        // The first-do flag is recorded before the guide is shown. This branch skips the login
        // check and does not start the task itself.
        if (task.element.task_sign == "new_user_share_disciple_invitation" && MMKVUserManager.getInstance().getFirstDoTask("new_user_share_disciple_invitation")) {
            MMKVUserManager.getInstance().setFirstDoTask("new_user_share_disciple_invitation")
            fragment.showApprenticeGuide()
        } else {
            fragment.checkLoginAndThen {
                TaskCenter.doTask(task.element, fragment.activity as BaseActivity)
            }
        }
    }
}
