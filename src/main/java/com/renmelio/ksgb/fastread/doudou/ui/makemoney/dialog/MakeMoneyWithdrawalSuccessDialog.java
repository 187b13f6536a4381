/*
 * Dialog that confirms a successful withdrawal. It reuses the wallet-rules layout but replaces its
 * title, body and button label. The amount text passed to the constructor is stored and shown in
 * the title when onCreateView runs. setUiBeforShow then wires the confirm button to the listener's
 * center(), which must be set before the user taps.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class MakeMoneyWithdrawalSuccessDialog extends BaseDialog<MakeMoneyWithdrawalSuccessDialog> {
    private String mData;
    private SuperTextView mDialog_sure;
    private DialogListener dialogListener;

    private TextView title;

    /**
     * data is appended unchanged after a fixed prefix in the title, so a null shows up as the text
     * "null".
     */
    public MakeMoneyWithdrawalSuccessDialog(@NonNull Context context,String data) {
        super(context);
        this.mData = data;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.7f);
        // Same layout as the wallet-rules dialog, so it must contain the dialog_content,
        // dialog_sure and title ids.
        View inflate = View.inflate(mContext, R.layout.makemoney_wallet_dec_dialog, null);
        TextView dialog_content = ViewFindUtils.find(inflate, R.id.dialog_content);
        mDialog_sure = ViewFindUtils.find(inflate, R.id.dialog_sure);
        // The button label becomes OK instead of the layout's default.
        mDialog_sure.setText("好的");

        title = ViewFindUtils.find(inflate, R.id.title);
        title.setText("成功提现" + mData);
                // Body text: the money arrives within seven working days and needs a bound bank
                // card and real-name verification.
                dialog_content.setText("您好!提现一般会在7个工作日内到账。\n" +
                "期间请您在微信钱包查询历史账单，以核查转账信息。如果逾期未收到转账，您需要确认:\n" +
                "1、账户是否绑定银行卡。\n" +
                "2、账户是否已进行实名制认证。若没有绑定银行卡或没有进行实名制认证，豆豆就没有办法给您转账哦~");

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener; closing the dialog is up to it.
                dialogListener.center();
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {
        void center();
    }

}
