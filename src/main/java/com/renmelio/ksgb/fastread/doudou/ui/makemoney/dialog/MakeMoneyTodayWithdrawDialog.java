/*
 * Shows a two-button prompt from the today-withdraw layout, keeping that layout's own text.
 * onCreateView finds the sure and close views, and setUiBeforShow forwards their taps to the
 * listener's center and close callbacks. Neither tap dismisses the dialog, so the listener handles
 * closing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class MakeMoneyTodayWithdrawDialog extends BaseDialog<MakeMoneyTodayWithdrawDialog> {
    private SuperTextView mDialog_sure;
    private ImageView mClose;

    public interface DialogListener {
        void center();

        void close();
    }

    private DialogListener dialogListener;

    public MakeMoneyTodayWithdrawDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        // Same 0.7 width scale and layout as the no-new-user prompt, which differs only by
        // rewriting the content text.
        widthScale(0.7f);
        View view = View.inflate(mContext, R.layout.makemoney_today_withdraw_dialog, null);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);
        mClose = ViewFindUtils.find(view, R.id.close);


        return view;
    }


    @Override
    public void setUiBeforShow() {
        // The click handlers read dialogListener when tapped, so a listener set after show still
        // works, but one must be set before any tap.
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


    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
