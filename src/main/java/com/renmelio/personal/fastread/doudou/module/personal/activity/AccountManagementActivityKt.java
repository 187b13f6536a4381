/*
 * exitLogin clears the logged-in state and the token, and swaps the user id and auth token back to
 * the device's stored ones. It then posts UpdateInfoEvent so that subscribers refresh.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;

import org.greenrobot.eventbus.EventBus;

/** Logging out: the app goes back to the user that the device registered as. */
public final class AccountManagementActivityKt {

    public static void exitLogin() {
        // 0 is the logged-out state; handleLoginInfo sets 200 on login.
        MMKVUserManager.getInstance().setLoginState(0);
        MMKVUserManager.getInstance().setLoginToken("");
        UserUtils.saveUserId(MMKVDefaultManager.getInstance().getDeviceUserId());
        UserUtils.setDDAuToken(MMKVDefaultManager.getInstance().getDeviceDDToken());
        // Posted last, so subscribers that read the ids already see the device user.
        EventBus.getDefault().post(new UpdateInfoEvent());
    }
}
