/*
 * Finishes the audiobook task by resetting the stored audiobook play time to 0, then posts a
 * TaskEvent for listeners.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
class SoundBookDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
         // The reset happens first, so a subscriber that reads the time during the event sees 0.
         MMKVUserManager.getInstance().setPlayAudioBookTime(0)
        EventBus.getDefault().post(TaskEvent())
    }
}
