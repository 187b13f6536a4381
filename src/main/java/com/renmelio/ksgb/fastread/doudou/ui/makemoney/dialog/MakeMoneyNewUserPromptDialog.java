/*
 * Shows a two-button prompt. onCreateView inflates the layout and finds the sure and close views,
 * and setUiBeforShow sends their taps to the listener's center and close callbacks. Neither tap
 * dismisses the dialog, so the listener owns closing it.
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

public class MakeMoneyNewUserPromptDialog extends BaseDialog<MakeMoneyNewUserPromptDialog> {
    private ImageView mDialog_close;
    private SuperTextView mDialog_sure;
    /**
     * Hides the base class's context field of the same name; onCreateView inflates with this copy,
     * set from the constructor argument.
     */
    private Context mContext;

    public interface DialogListener {
        void center();

        void close();
    }

    private DialogListener dialogListener;

    public MakeMoneyNewUserPromptDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateView() {

        // Unlike most sibling dialogs, this sets no width scale, so whatever width the base class
        // uses by default applies.
        showAnim(new DoubleSelectAnimation());
        View view = View.inflate(mContext, R.layout.makemoney_newuser_prompt_dialog, null);
        mDialog_close = ViewFindUtils.find(view, R.id.dialog_close);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);


        return view;
    }


    @Override
    public void setUiBeforShow() {
        // The listener must be set before either button is tapped.
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();

            }
        });


        mDialog_close.setOnClickListener(new View.OnClickListener() {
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
