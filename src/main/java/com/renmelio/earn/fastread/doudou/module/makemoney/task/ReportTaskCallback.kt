/*
 * Handles the server reply to a task report. The parsed reply goes to the CheckDoneAction when one
 * is given; otherwise a TaskEvent is posted instead, never both. If the list has entries and both
 * taskType and taskName are non-empty, one usage statistic is sent through AdPresenter, tagged
 * gold beans or cash by reward type. A failed report is only logged.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import android.text.TextUtils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
class ReportTaskCallback(private val taskSign: String?, private val action: TaskCenter.CheckDoneAction?, private val taskType: String?, private val taskName: String?)
    : INetCommCallback<String> {
    override fun onResponse(s: String?) {
        LogUtil.logd("wcy_report", "$taskSign 上报结果:$s")
        val list = JsonUtils.json2ArrayByFastJson(s, ReceiveResultBean::class.java)
        if (action != null) {
            action.onDone(list)
        } else {
            EventBus.getDefault().post(TaskEvent())
        }
        if (!Utils.isEmptyList(list) && !TextUtils.isEmpty(taskType) && !TextUtils.isEmpty(taskName)) {
            var rewardType = 0
            var amount = 0
            // Only entries whose is_additional is "0" count, and a later match overwrites an
            // earlier one. If none match, both values stay 0, so a gold-bean event with amount "0"
            // is sent.
            for (receiveResultBean in list) {
                if (TextUtils.equals(receiveResultBean.is_additional, "0")) {
                    amount = receiveResultBean.amount
                    rewardType = receiveResultBean.reward_type
                }
            }
            // Reward type 0 reports the amount as gold beans and type 1 reports it as cash. Any
            // other type sends no statistic.
            if (rewardType == 0) {
                // 金豆任务完成统计
                AdPresenter.mobclickUserStatics("UM_Event_NewTask", "UM_Key_TaskName", taskName, "UM_Key_TaskType", taskType, "UM_Key_GoldBean", amount.toString() + "")
            } else if (rewardType == 1) {
                // The amount is divided by 100 before reporting, so 250 becomes "2.5".
                AdPresenter.mobclickUserStatics("UM_Event_NewTask", "UM_Key_TaskName", taskName, "UM_Key_TaskType", taskType, "UM_Key_Cash", (amount * 1f / 100).toString())
            }
        }
    }

    override fun onError(code: Int, errDesc: String?) {
        // Nothing else happens on error: no action callback and no TaskEvent.
        LogUtil.logd("wcy_report", "$taskSign 上报结果异常:$errDesc code:$code")
    }


}
