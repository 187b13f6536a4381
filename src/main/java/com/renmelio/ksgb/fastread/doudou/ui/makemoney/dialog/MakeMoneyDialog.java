/*
 * Builds, shows and wires the button callbacks of two make-money dialogs. The static helper keeps
 * at most one no-new-user prompt through this class, and clears the shared field on dismiss so the
 * next call builds a fresh one. The instance method builds a new task dialog on every call and
 * routes its close, detail and extra-award taps to dismissing, opening the charge screen or
 * starting a rewarded ad.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;

public class MakeMoneyDialog {
    /**
     * Created when none is held and reused until it is dismissed, so it keeps the Context from the
     * call that created it.
     */
    private static MakeMoneyNoCanGetNewUserPromptDialog mMakeMoneyNoCanGetNewUserPromptDialog;

    public static void noCanGetNewUserDialog(Context context) {
        if (mMakeMoneyNoCanGetNewUserPromptDialog == null)
            mMakeMoneyNoCanGetNewUserPromptDialog = new MakeMoneyNoCanGetNewUserPromptDialog(context);
        // Both buttons below dismiss, so every close through them resets the field for the next
        // call.
        mMakeMoneyNoCanGetNewUserPromptDialog.setOnDismissListener(dialog -> mMakeMoneyNoCanGetNewUserPromptDialog = null);

        mMakeMoneyNoCanGetNewUserPromptDialog.setDialogListener(new MakeMoneyNoCanGetNewUserPromptDialog.DialogListener() {
            @Override
            public void center() {
                mMakeMoneyNoCanGetNewUserPromptDialog.dismiss();
            }

            @Override
            public void close() {
                mMakeMoneyNoCanGetNewUserPromptDialog.dismiss();
            }
        });
        mMakeMoneyNoCanGetNewUserPromptDialog.show();

    }


    public void makeMoneyTaskDialog(FragmentActivity activity, String task_award, int other_beans_award, int awardpool, String ruleid, int lastnum) {
        // Passes -1 as the task type, so the unit label keeps its layout text. It passes lastnum
        // as the multiplier, so the shown amount is task_award times lastnum.
        final MakeMoneyTaskDialog mMakeMoneyTaskDialog = new MakeMoneyTaskDialog(activity, task_award, other_beans_award, -1, lastnum);
        mMakeMoneyTaskDialog.setDialogListener(new MakeMoneyTaskDialog.DialogListener() {
            @Override
            public void center() {
                mMakeMoneyTaskDialog.dismiss();
            }

            @Override
            public void right() {
//去充值页面
                activity.startActivity(new Intent(activity, UserVipChargeActivity.class));
            }
        });
        // Dismisses first, then asks a newly built fragment to show the rewarded ad with the four
        // values passed in.
        mMakeMoneyTaskDialog.setAdDialogListener(() -> {
            mMakeMoneyTaskDialog.dismiss();
            MakeMoneyFragment makeMoneyFragment = new MakeMoneyFragment();
            makeMoneyFragment.showRewardAd(other_beans_award, ruleid, awardpool, lastnum);
        });
        mMakeMoneyTaskDialog.show();
    }
}
