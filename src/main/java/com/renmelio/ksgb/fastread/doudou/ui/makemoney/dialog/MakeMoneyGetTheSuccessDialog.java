/*
 * Builds a confirm-only dialog. onCreateView inflates the layout and finds the sure button, and
 * setUiBeforShow hooks that button to the listener's center callback. The click does not dismiss
 * the dialog itself, so closing is left to whoever implements the listener.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class MakeMoneyGetTheSuccessDialog extends BaseDialog<MakeMoneyGetTheSuccessDialog> {


    private SuperTextView mDialog_sure;

    public interface DialogListener {
        void center();
    }

    private DialogListener dialogListener;

    public MakeMoneyGetTheSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        // Sets the show animation and a 0.7 width scale before inflating.
        showAnim(new DoubleSelectAnimation());
        widthScale(0.7f);
        View view = View.inflate(mContext, R.layout.makemoney_get_the_success_dialog, null);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);

        return view;
    }


    @Override
    public void setUiBeforShow() {
        // Uses the view found in onCreateView, so that call must come first, and a listener must
        // be set before the tap.
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();
            }
        });

    }


    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
