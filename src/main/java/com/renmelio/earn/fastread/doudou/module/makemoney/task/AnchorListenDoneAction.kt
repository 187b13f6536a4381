/*
 * Finishes the anchor-voice task by resetting the stored anchor audio play time to zero, then
 * posts a TaskEvent so listeners can refresh.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 收听主播语音
 */
class AnchorListenDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The reset happens before the post, so a subscriber that reads the time while handling
        // the event sees 0.
        MMKVUserManager.getInstance().setPlayAnchorAudioTime(0)
        EventBus.getDefault().post(TaskEvent())
    }
}
