/*
 * Marks the open-WeChat-mini-program task as handled by clearing its stored flag, then posts a
 * TaskEvent so listeners can refresh.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import org.greenrobot.eventbus.EventBus
/**
 * 打开微信小程序
 */
class WechatAppletDoneAction : TaskCenter.CheckDoneAction {
    override fun onDone(list: MutableList<ReceiveResultBean>?) {
        // The flag is cleared before the post, so subscribers that read it while handling the
        // event see false.
        MMKVDefaultManager.getInstance().setOpenWecharApplet(false)
        EventBus.getDefault().post(TaskEvent())
    }
}
