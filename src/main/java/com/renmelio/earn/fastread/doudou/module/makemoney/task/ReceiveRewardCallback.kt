/*
 * Handles the server reply to a reward claim for one task. On success it parses the reply into a
 * list of ReceiveResultBean, logs it and posts a TaskEvent on the default EventBus. When
 * showWindow is set, it also hides the activity's loading indicator and hands the list to
 * TaskCenter to show the success dialog. On error it posts the same event and toasts the failure,
 * so listeners refresh either way.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
class ReceiveRewardCallback(
        private val showWindow: Boolean,
        private val activity: BaseActivity?,
        private val item: TaskBean
) : INetCommCallback<String> {

    override fun onResponse(s: String?) {
        if (showWindow) {
            // The loading indicator is hidden before parsing, so it closes even if nothing
            // follows.
            activity?.dismissLoading()
        }
        val list = JsonUtils.json2ArrayByFastJson(s, ReceiveResultBean::class.java)
        LogUtil.logi("wcy_report", "领取任务：" + item.task_title + "的奖励成功，返回信息：" + list)
        EventBus.getDefault().post(TaskEvent())
        // The event is posted before this return, so listeners hear about the claim even when no
        // dialog is shown.
        if (!showWindow) return
        TaskCenter.showSuccessFullyReceivedDialog(list, activity, item)
    }

    override fun onError(code: Int, errDesc: String?) {
        LogUtil.logi("wcy_report", "领取任务：" + item.task_title + "的奖励失败，返回信息：$errDesc $code")
        EventBus.getDefault().post(TaskEvent())
        // The toast is shown whatever showWindow is; only hiding the loading indicator depends on
        // it.
        ToastUtil.showMessage("领取任务" + item.task_title + "的奖励失败:" + errDesc)
        if (showWindow) {
            activity?.dismissLoading()
        }
    }


}
