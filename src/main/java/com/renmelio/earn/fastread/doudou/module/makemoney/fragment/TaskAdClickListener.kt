/*
 * Handles the claim button on a task. It logs the click, waits for the login check, then shows a
 * reward dialog with the task's title and amount. When the dialog's next step is taken, it asks
 * the presenter for the reward and refreshes the user and task data if the request succeeds.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DialogCreator

/**
 * task is a shared Ref holder, so each read of task.element, including the reads inside the later
 * callbacks, sees whatever the holder contains at that moment, not what it held at construction.
 */
class TaskAdClickListener(private val fragment: MakeMoneyFragment, private val task: Ref.ObjectRef<TaskBean>) : View.OnClickListener{
    override fun onClick(it: View) {
        AdPresenter.touTiaoEvent(
            "renwu", *arrayOf(
                "where", "earnym",
                "act", "click",
                "type", task.element.task_type_en,
                "ext", task.element.task_title
            )
        )
        fragment.checkLoginAndThen {
            DialogCreator.showRewardDialog(task.element.task_title, task.element.task_amount.toString(), fragment.activity
                , DialogCreator.OnNextCallBack { fragment.mPresenter.getReward(task.element, object : INetCommCallback<String> {
                    // On success, a TaskEvent is posted on the default EventBus so that
                    // subscribers can react, and this fragment reloads both its user info and its
                    // task list.
                    override fun onResponse(s: String?) {
                        ToastUtil.showMessage("领取成功！")
                        EventBus.getDefault().post(TaskEvent())
                        fragment.loadUserInfo()
                        fragment.loadTaskData()
                    }
                    // On failure, only the returned message is shown as a toast; nothing is
                    // reloaded, so the screen keeps its current data.
                    override fun onError(i: Int, s: String?) {
                        ToastUtil.showMessage(s)
                    }
                }) })
        }
    }
}
