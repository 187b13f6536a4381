/*
 * Completes the change-nickname task by clearing its stored flag, then posts a TaskEvent so
 * listeners can refresh task state.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 修改昵称
 */
class ChangeNicknameDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The flag is cleared before the post, so a subscriber that reads it during the event sees
        // false.
        MMKVDefaultManager.getInstance().setChangeNickname(false)
        EventBus.getDefault().post(TaskEvent())
    }
}
