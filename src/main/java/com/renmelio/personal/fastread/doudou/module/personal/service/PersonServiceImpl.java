/*
 * Implements IPersonService for other modules, reached through ARouter at /personal/service. Each
 * method hands straight off: user info to UserInfoUtils and the support dialog to
 * CustomServiceDialog, while the gold bean dialog is built in place. There are no fields, so the
 * methods need no call order.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.CustomServiceDialog;
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoUtils;

/**
 * The personal module's services for the other modules.
 */
@Route(path = "/personal/service")
public class PersonServiceImpl implements IPersonService {

    /**
     * Nothing to prepare; the other methods need no set-up.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void getUserInfo(INetCommCallback<UserData> callback, boolean sendEvent) {
        UserInfoUtils.getUserBaseInfo(callback, sendEvent);
    }

    @Override
    public void showCustomServiceDialog(Activity activity) {
        CustomServiceDialog.showDlg(activity);
    }

    /** No dialog of the personal module offers ad removal; the caller falls back to its own way. */
    @Override
    public DialogFragment showNoAdHintDialog(FragmentManager fragmentManager) {
        return null;
    }

    /** What gold beans are for, with the way to earn more. */
    @Override
    public void showPreferenceDialog(Activity activity) {
        // Unlike showCustomServiceDialog, this makes no null or finishing check, so the caller
        // must pass a live activity. The positive button routes to
        // /make_money/make_money_activity.
        new AlertDialog.Builder(activity)
                .setTitle("金豆")
                .setMessage("金豆可兑换礼品，做任务可以获得更多金豆")
                .setPositiveButton("去赚金豆", (dialog, which) -> ARouterUtils.toActivity("/make_money/make_money_activity"))
                .setNegativeButton("关闭", null)
                .show();
    }
}
