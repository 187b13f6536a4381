/*
 * Shows a modal dialog with the coins earned and the run of consecutive sign-in days. It is built
 * from the dialog_sign_in_success layout and closed through its acknowledge button.
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

public class SignInSuccessDialog extends Dialog implements View.OnClickListener{

    public SignInSuccessDialog(@NonNull Context context,int coin,int day) {
        super(context, R.style.dialog_style);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_sign_in_success);

        TextView coinTv= (TextView) findViewById(R.id.tv_coin);
        TextView continueDay= (TextView) findViewById(R.id.tv_continue_day);
        findViewById(R.id.iv_sign_know).setOnClickListener(this);

        coinTv.setText(coin+"金币");
        // The day count is placed between the fixed prefix and suffix, so 3 days shows the prefix,
        // then 3, then the suffix.
        continueDay.setText("你已连续签到+"+day+"天");


    }

    /**
     * Returns null when the activity is null or finishing, so callers must null-check. Touch
     * outside is turned off, but the dialog keeps Dialog's default cancel on back.
     */
    public static SignInSuccessDialog show(Activity activity,int coin,int day){
        if (activity != null && !activity.isFinishing()) {
            final SignInSuccessDialog dlg = new SignInSuccessDialog(activity,coin,day);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            return dlg;
        }
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the acknowledge button is given this listener, so any click here closes the dialog.
        dismiss();
    }
}
