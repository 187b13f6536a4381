package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager

/**
 * Runs a second after the WeChat applet was opened: marks the applet task as done, for checkTask
 * to report.
 */
class OpenWechatAppletRunnable : Runnable {
    override fun run() {
        MMKVDefaultManager.getInstance().setOpenWecharApplet(true)
    }
}
