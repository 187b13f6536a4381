/*
 * Shows a prompt that reuses the today-withdraw layout but replaces its content text with a fixed
 * message, so it differs from that dialog only in wording. Its sure and close taps go to the
 * listener's center and close callbacks. MakeMoneyDialog.noCanGetNewUserDialog dismisses in both
 * and keeps a single shared instance.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class MakeMoneyNoCanGetNewUserPromptDialog extends BaseDialog<MakeMoneyNoCanGetNewUserPromptDialog> {
    private SuperTextView mDialog_sure;
    private ImageView mClose;

    public interface DialogListener {
        void center();

        void close();
    }

    private DialogListener dialogListener;
    private TextView content;

    public MakeMoneyNoCanGetNewUserPromptDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        widthScale(0.7f);
        View view = View.inflate(mContext, R.layout.makemoney_today_withdraw_dialog, null);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);
        content = ViewFindUtils.find(view, R.id.content);
        // Set in code, so it overrides any text the shared layout gives this view.
        content.setText("活动仅对新用户有效，您可以做任务获取更多金豆奖励哦~");
        mClose = ViewFindUtils.find(view, R.id.close);


        return view;
    }


    @Override
    public void setUiBeforShow() {
        // Both views come from onCreateView, so that must run first, and the listener must be set
        // before a tap.
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();

            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.close();
            }
        });

    }


    /**
     * Replaces any earlier listener; only the latest one receives taps.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
