/*
 * Completes the change-avatar task by clearing its stored flag, then posts a TaskEvent so
 * listeners can refresh task state.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 更换头像
 */
class ChangeHeaderImgDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        //更换头像
         MMKVDefaultManager.getInstance().setChangeHeaderImg(false)
        // The event is posted after the write, so handlers that read the flag see it already
        // cleared.
        EventBus.getDefault().post(TaskEvent())
    }
}
