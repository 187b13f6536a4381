/*
 * Finishes the game-play task by resetting the stored game play time to 0, then posts a TaskEvent
 * so listeners can refresh.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
class GamePlayDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
         // The reset comes before the post, so a subscriber that reads the time while handling the
         // event gets 0.
         MMKVDefaultManager.getInstance().saveDoudouGamePlayTime(0)
        EventBus.getDefault().post(TaskEvent())
    }
}
