package com.renmelio.personal.fastread.doudou.module.login.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent
import com.renmelio.ksgb.fastread.model.event.EventLoginBean
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the user that a login returned (id, token, logged-in state 200, beans) and tells the app
 * through a LoginEvent that carries the business the login was started for. A login that the
 * reader's FlashLoginActivity (ksgb ui.login) handed on (eventFrom, its login_event_from) also
 * tells the reader's screens, as its one-key login does.
 */
@JvmOverloads
fun UserBean.handleLoginInfo(bussinessType: String?, bussinessExtra: String?, eventFrom: Int? = null) {
    UserUtils.saveUserId(user_id)
    UserUtils.setDDAuToken(dd_au_token)
    MMKVUserManager.getInstance().setLoginToken(token)
    MMKVUserManager.getInstance().setLoginBeans(beans_balance)
    MMKVUserManager.getInstance().setLoginState(200)
    val event = LoginEvent(bussinessType ?: "", bussinessExtra ?: "")
    event.is_new_user = is_new_user
    EventBus.getDefault().post(event)
    if (eventFrom != null) {
        EventBus.getDefault().post(EventLoginBean(true, eventFrom))
        EventBus.getDefault().post(RefreshEvent.REFRESH_LOGIN_STATE)
    }
}

/**
 * 风险提示: the account named by accountName is bound to another user. The user picks between
 * syncing into that account, binding it here, or leaving.
 */
fun fXTSDialog(activity: Activity, accountName: String, message: String?, sync: () -> Unit, bind: () -> Unit, cancel: () -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle("该${accountName}已绑定其他账号")
        .setMessage(message)
        .setPositiveButton("同步到该账号") { _, _ -> sync() }
        .setNegativeButton("绑定到本账号") { _, _ -> bind() }
        .setNeutralButton("取消") { _, _ -> cancel() }
        .show()
}
