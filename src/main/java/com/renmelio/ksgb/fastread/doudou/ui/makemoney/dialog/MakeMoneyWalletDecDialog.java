/*
 * Dialog that shows the fixed wallet-rules text and reports a tap on its confirm button to a
 * listener. onCreateView inflates the layout, sets the text and keeps the button in a field.
 * setUiBeforShow then attaches the click handler, so the view has to be built first.
 * setDialogListener must be called before the user can tap, because the handler calls the listener
 * directly.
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

public class MakeMoneyWalletDecDialog extends BaseDialog<MakeMoneyWalletDecDialog> {

    private SuperTextView mDialog_sure;
    private DialogListener dialogListener;

    public MakeMoneyWalletDecDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.7f);
        View inflate = View.inflate(mContext, R.layout.makemoney_wallet_dec_dialog, null);
        TextView dialog_content = ViewFindUtils.find(inflate, R.id.dialog_content);
        mDialog_sure = ViewFindUtils.find(inflate, R.id.dialog_sure);
        // Five numbered rules: beans are earned through tasks, are converted to change each day at
        // noon, need at least 0.01 to convert, the rate floats, and abuse can cost the account.
        dialog_content.setText("1、您可以通过做任务获得金豆或现金红包。\n" +
                "2、每日中午12点会自动将金豆转换为零钱，零钱发放可能会有延时，请不要着急。\n" +
                "3、若金豆兑换不足0.01元时，将不参与兑换。\n" +
                "4、每天汇率与平台广告收益及您的阅读时长相关，汇率可能会因此上下浮动。\n" +
                "5、若您通过非正常手段获得金豆或零钱，豆豆将有权取消您的提现资格，情节严重的，豆豆有权采取封号等必要措施，并保留追究其法律责任的权利。");

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler only notifies the listener; any dismissal is left to it.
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
