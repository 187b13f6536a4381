/*
 * Marks the auto-read task as handled by clearing its stored flag, then posts a TaskEvent so task
 * listeners can update.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 开启爱读
 */
class AutoReadDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The flag is set to false before the post, so subscribers that read it on the event see
        // the cleared value.
        MMKVDefaultManager.getInstance().setAutoRead(false)
        EventBus.getDefault().post(TaskEvent())
    }
}
