/*
 * Shows a rule dialog with one confirm view, built in onCreateView and bound in setUiBeforShow to
 * the listener's center callback. The dialog does not dismiss itself on tap, so the listener
 * decides what confirming does.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

public class MakeMoneyInviteFriendsRuleDialog extends BaseDialog<MakeMoneyInviteFriendsRuleDialog> {
    public interface DialogListener {
        void center();
    }

    private DialogListener dialogListener;
    private View confirm;

    public MakeMoneyInviteFriendsRuleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        // Uses a wider 0.8 scale than the 0.7 used by several sibling dialogs.
        widthScale(0.8f);
        View view = View.inflate(mContext, R.layout.makemoney_invite_friends_rule_dialog, null);
        confirm = ViewFindUtils.find(view, R.id.textViewConfirm);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // confirm is only assigned in onCreateView, and a listener must be set before the user
        // taps.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();
            }
        });
    }

    public void setDialogListener(MakeMoneyInviteFriendsRuleDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
