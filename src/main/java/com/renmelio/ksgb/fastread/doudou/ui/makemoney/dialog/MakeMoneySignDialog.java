/*
 * Shows a sign-in result dialog whose award text is the string passed to the constructor. It has
 * no listener: both the sure and close views simply dismiss the dialog, so callers cannot react to
 * either tap through this class.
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

public class MakeMoneySignDialog extends BaseDialog<MakeMoneySignDialog> {
    private ImageView mDialog_close;
    private SuperTextView mDialog_sure;
    /**
     * Hides the base class's context of the same name; onCreateView inflates with this one.
     */
    private Context mContext;
    private String mS;
    private TextView award;


    public MakeMoneySignDialog(@NonNull Context context, String s) {
        super(context);
        this.mContext = context;
        mS = s;
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        View view = View.inflate(mContext, R.layout.makemoney_sign_in_dialog, null);
        mDialog_close = ViewFindUtils.find(view, R.id.dialog_close);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);
        award = ViewFindUtils.find(view, R.id.award);
        // Shows s as given, with no formatting, so callers pass the final display text.
        award.setText(mS);

        return view;
    }


    @Override
    public void setUiBeforShow() {
        // Both taps end the same way, so which button was used is not told apart.
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mDialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
