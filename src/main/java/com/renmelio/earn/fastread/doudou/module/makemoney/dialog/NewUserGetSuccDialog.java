/*
 * Shows the new-user success dialog and reports the outcome through a CustomDialog.Callback
 * attached by the static show method. Sure calls onSure, cancel calls onCancel, and any other
 * dismissal calls onCancel from the dismiss listener; isSure and the nulled callback keep each
 * button from reaching onCancel twice.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.view.View;

import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.earn.fastread.doudou.R;

public class NewUserGetSuccDialog extends Dialog implements View.OnClickListener {
    public boolean isSure;//用Dialog的dismiss监听接口，通过一个flag去区分是否是因为sure按钮触发的dialog消失事件

    public NewUserGetSuccDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }


    private CustomDialog.Callback mCallback;

    /**
     * Hands this dialog and both button views to DisplayUtils.setOnClickListener; onClick tells
     * them apart by id.
     */
    private void init() {
        setContentView(R.layout.dialog_newuser_getsucc_layout);
        DisplayUtils.setOnClickListener(this, new View[]{findViewById(R.id.dialog_sure), findViewById(R.id.dialog_cancel)});
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback != null && !isSure) {
                    mCallback.onCancel((Dialog) dialog);
                }
            }
        });
    }

    private void setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_sure) {
            if (mCallback != null) {
                mCallback.onSure(this);
            }
            // Set before dismiss so the dismiss listener skips onCancel after a sure press.
            isSure = true;
            dismiss();
        } else if (id == R.id.dialog_cancel) {
            if (mCallback != null) {
                mCallback.onCancel(this);
            }
            // Dropping the callback stops the dismiss listener from calling onCancel again.
            mCallback = null;
            dismiss();
        }
    }

    /**
     * Returns null for a null or finishing activity; setCallback is private, so this is the only
     * way a callback gets attached.
     */
    public static NewUserGetSuccDialog show(Activity activity, CustomDialog.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        NewUserGetSuccDialog dialog = new NewUserGetSuccDialog(activity);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

}
