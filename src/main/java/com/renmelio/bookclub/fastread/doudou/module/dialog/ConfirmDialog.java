/*
 * Wraps a CustomDialog: it sets the title, sets the message only when one is given, applies the
 * cancelable flag and forwards the two buttons to a ConfirmListener. The dialog is shown and
 * returned so the caller can dismiss it. The four-argument overload makes the dialog cancelable.
 */
package com.renmelio.bookclub.fastread.doudou.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

/** The book club's confirmation (unfollow ...): a title, an optional message, confirm and cancel. */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * The listener is used only when a button is pressed. A null listener therefore fails at that
     * moment, not here.
     */
    public static Dialog show(Activity activity, String title, String content, ConfirmListener listener, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(title);
        // With null or empty content, CustomDialog keeps whatever message it has by default.
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setCancelable(cancelable);
        dialog.setCallback(new CustomDialog.Callback() {
            @Override
            public void onSure(Dialog d) {
                listener.onConfirm(d);
            }

            @Override
            public void onCancel(Dialog d) {
                listener.onCancel(d);
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog show(Activity activity, String title, String content, ConfirmListener listener) {
        return show(activity, title, content, listener, true);
    }
}
