/*
 * Marks the share-a-book task as handled by clearing its stored flag, then posts a TaskEvent so
 * listeners can refresh.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 分享一次书籍
 */
class ShareBookDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The flag is cleared before the post, so any subscriber that reads it on the event sees
        // false.
        MMKVDefaultManager.getInstance().setShareBook(false)
        EventBus.getDefault().post(TaskEvent())
    }
}
