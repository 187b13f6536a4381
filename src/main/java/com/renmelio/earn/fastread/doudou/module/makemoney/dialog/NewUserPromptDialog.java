/*
 * Shows a new-user prompt dialog with a confirm and a close button, and reports the outcome to a
 * CustomDialog.Callback. The static show creates the dialog, sets the callback and displays it. A
 * confirm click calls onSure and sets isSure before dismissing. The dismiss listener then calls
 * onCancel on any dismissal where isSure is still false.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;

import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.earn.fastread.doudou.R;

public class NewUserPromptDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the confirm button sets this to true, and it does so before dismiss, so the dismiss
     * listener can tell a confirmed close from any other.
     */
    public boolean isSure;
    private CustomDialog.Callback mCallback;

    public NewUserPromptDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();

    }
    private void init() {
        setContentView(R.layout.dialog_newuser_prompt_layout);
        DisplayUtils.setOnClickListener(this, findViewById(R.id.dialog_sure), findViewById(R.id.dialog_close));
        setOnDismissListener((dialogInterface) -> {
            if (mCallback != null && !isSure) {
                mCallback.onCancel((Dialog) dialogInterface);
            }
        });
    }
    private void setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
    }



    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dialog_sure) {
            if (mCallback != null) {
                mCallback.onSure(this);
            }
            isSure = true;
            dismiss();
        } else if (id == R.id.dialog_close) {
            dismiss();
        }
    }

    /**
     * Returns null and shows nothing when the activity is null or finishing.
     */
    public static NewUserPromptDialog show(Activity activity, CustomDialog.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        NewUserPromptDialog alertDialog = new NewUserPromptDialog(activity);
        alertDialog.setCallback(callback);
        alertDialog.show();
        return alertDialog;
    }


}
