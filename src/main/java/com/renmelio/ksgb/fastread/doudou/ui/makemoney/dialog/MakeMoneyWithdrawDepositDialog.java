/*
 * Dialog that tells the user a video must be watched before withdrawing, and offers to give up or
 * to watch. onCreateView builds the view and keeps the two text buttons and the close icon in
 * fields. setUiBeforShow then wires them to the listener, so it must run after the view exists,
 * and the listener must be set before any tap.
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

public class MakeMoneyWithdrawDepositDialog extends BaseDialog<MakeMoneyWithdrawDepositDialog> {

    private TextView textView_left;
    private TextView textView_right;
    private ImageView dialog_close;
    private DialogListener dialogListener;

    public MakeMoneyWithdrawDepositDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.8f);
        View inflate = View.inflate(mContext, R.layout.makemoney_withdraw_deposit_dialog, null);
        TextView content = ViewFindUtils.find(inflate, R.id.textView_content);
        textView_left = ViewFindUtils.find(inflate, R.id.textView_left);
        textView_right = ViewFindUtils.find(inflate, R.id.textView_right);
        dialog_close = ViewFindUtils.find(inflate, R.id.dialog_close);

        // The right button is labelled watch video and the left one give up withdrawal; their
        // callbacks are right() and left().
        textView_right.setText("观看视频");
        textView_left.setText("放弃提现");

        // Body text in two lines: a video has to be watched before withdrawing.
        content.setText("您需观看一个视频后\n才能提现哦");

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        textView_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.left();
            }
        });
        // The close icon reports left(), the same as giving up, so the listener cannot tell the
        // two apart.
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.left();
            }
        });

        textView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.right();
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * left() means the user declined, by button or close icon; right() means the user chose to
     * watch the video.
     */
    public interface DialogListener {
        void left();

        void right();
    }


}
