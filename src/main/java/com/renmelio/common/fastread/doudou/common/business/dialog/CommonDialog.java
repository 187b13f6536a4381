/*
 * Confirm dialog with a title, content text, sure and cancel buttons and a close view, all taken
 * from dialog_common_layout. Every constructor calls init, so the view fields exist before any
 * setter runs. The static show and showTitle factories build a dialog only for an activity that is
 * non-null and not finishing, and return null otherwise. Clicks go through onClick to the
 * Callback's onSure or onCancel, or dismiss the dialog when no callback is set. dismiss is skipped
 * while the owning activity is finishing.
 */
package com.renmelio.common.fastread.doudou.common.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private TextView mSure;
    private TextView mCancel;
    /**
     * When null, sure and cancel simply dismiss the dialog.
     */
    private CustomDialog.Callback mCallback;
    /**
     * Set only by the private constructor, which is used by every static factory; other
     * constructors leave it null.
     */
    private Activity mActivity;
    private View mClose;

    private CommonDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // A context that is not an Activity makes this cast throw ClassCastException.
        this.mActivity = (Activity) context;
        init();
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }


    public CommonDialog setContent(CharSequence content) {
        mContent.setText(content);
        return this;
    }

    /**
     * Besides setting the text, this makes the title view visible through DisplayUtils.
     */
    public CommonDialog setTitleText(String title) {
        mTitle.setText(title);
        DisplayUtils.visible(mTitle);
        return this;
    }

    public CommonDialog setSureText(String sure) {
        mSure.setText(sure);
        return this;
    }

    public CommonDialog setCancelText(String cancel) {
        mCancel.setText(cancel);
        return this;
    }

    /**
     * Same effect as setCancelVisibility(false).
     */
    public CommonDialog hideCancelText() {
        DisplayUtils.gone(mCancel);
        return this;
    }

    public CommonDialog setCallback(CustomDialog.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public CommonDialog setCancelVisibility(boolean isShow) {
        mCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
    public CommonDialog setCloseVisibility(boolean isShow) {
        mClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Must run before any setter, since the setters dereference these fields and would throw on
     * null otherwise.
     */
    private void init() {
        setContentView(R.layout.dialog_common_layout);
        mTitle = findViewById(R.id.dialog_title);
        mContent = findViewById(R.id.dialog_content);
        mSure = findViewById(R.id.dialog_sure);
        mCancel = findViewById(R.id.dialog_cancel);
        mClose = findViewById(R.id.close);

        // Looks up the same view as mClose again; close clicks always go to onClick.
        findViewById(R.id.close).setOnClickListener(this);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public static CommonDialog show(Activity activity, CharSequence content,
                                    CustomDialog.Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setContent(content)
                    .setCallback(callback);
            // Unlike the other factories, this call is not wrapped in try, so an exception from
            // show reaches the caller.
            dialog.show();
            return dialog;
        }
        return null;
    }


    public static CommonDialog show(Activity activity, CharSequence content,
                                    String sure, String cancel,
                                    CustomDialog.Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setContent(content)
                    .setCallback(callback);
            dialog.setSureText(sure).setCancelText(cancel);

            // Any Throwable from show is swallowed, and the dialog is returned even if it never
            // appeared.
            try {
                dialog.show();
            } catch (Throwable e) {
            }
            return dialog;
        }
        return null;
    }

    public static CommonDialog showTitle(Activity activity, String title, CharSequence content,
                                         String sure, String cancel,
                                         CustomDialog.Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            CommonDialog dialog = new CommonDialog(activity);
            // The title is set and made visible even when it is null or empty.
            dialog.setContent(content).setCallback(callback).setTitleText(title).setSureText(sure).setCancelText(cancel);

            try {
                dialog.show();
            } catch (Throwable e) {
            }
            return dialog;
        }
        return null;
    }

    public static CommonDialog showTitle(Activity activity, String title, CharSequence content,
                                         String sure,
                                         CustomDialog.Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            CommonDialog dialog = new CommonDialog(activity);
            // The cancel button is hidden, leaving only the sure button; the title is applied only
            // when non-empty.
            dialog.setContent(content).setCallback(callback).setSureText(sure).hideCancelText();

            if (!TextUtils.isEmpty(title)) {
                dialog.setTitleText(title);
            }

            try {
                dialog.show();
            } catch (Throwable e) {
            }
            return dialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback receives this dialog and nothing here dismisses it, so closing on sure or
        // cancel is up to the callback.
        if (id == R.id.dialog_sure) {
            if (mCallback != null) {
                mCallback.onSure(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.dialog_cancel) {
            if (mCallback != null) {
                mCallback.onCancel(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // dialogs built without an activity have nothing to guard against
        if (mActivity == null || !mActivity.isFinishing()) {
            super.dismiss();
        }
    }
}
