/*
 * Finishes the find-page browsing task by resetting its stored scan time to 0, then posts a
 * TaskEvent so listeners can refresh.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
class FindPageScanDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
         // The time is reset before the post, so subscribers that read it on the event see 0.
         MMKVDefaultManager.getInstance().saveFindpageScanTime(0)
        EventBus.getDefault().post(TaskEvent())
    }
}
