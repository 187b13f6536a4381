/*
 * Shows a modal confirm or notice dialog built from dialog_comm_layout, with a title, a message
 * and sure/cancel buttons. The constructor inflates the layout and binds the view fields, so every
 * setter works only after construction. The static show overloads all pass through the
 * five-argument one, which sets the title, message, callback and button mode before calling
 * Dialog.show. Taps on either button reach onClick, which hands the dialog to the Callback or,
 * without one, dismisses it.
 */
package com.renmelio.ksgb.fastread.doudou.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;

/**
 * 使用场景：类似于询问用户确认并根据用户的选择去做不同操作，或者只需要告诉用户某些信息
 */

public class CustomDialog extends Dialog {

    public interface Callback {
        void onSure(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Null means a tap on either button simply dismisses the dialog.
     */
    Callback mCallback;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.vertical_divider)
    View mVerticalDivider;
    @BindView(R.id.sure)
    Button mSure;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    /**
     * Binding must follow setContentView, since the bound views are looked up in the content just
     * set; before it every view field is null.
     */
    private void init() {
        setContentView(R.layout.dialog_comm_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(CharSequence msg) {
        mContent.setText(msg);
    }

    public void goneTitle() {
        DisplayUtils.gone(mTitle);
    }

    public void invisibleTitle() {
        DisplayUtils.invisible(mTitle);
    }

    /**
     * 显示一个按钮
     */
    public void showOnlySure() {
        // Cancel and the divider between the buttons are both gone, leaving sure as the single
        // button.
        DisplayUtils.gone(mCancel);
        DisplayUtils.gone(mVerticalDivider);
    }

    /**
     * Returns this so texts can be chained, e.g. setSureBtnText(a).setCancelBtnText(b).
     */
    public CustomDialog setSureBtnText(CharSequence sure) {
        this.mSure.setText(sure);
        return this;
    }

    public CustomDialog setCancelBtnText(CharSequence cancel) {
        this.mCancel.setText(cancel);
        return this;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View view) {
        // With a callback set, the dialog stays open after the tap; the callback receives this
        // dialog and decides whether to dismiss it.
        switch (view.getId()) {
            case R.id.cancel:
                if (mCallback != null) {
                    mCallback.onCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.sure:
                if (mCallback != null) {
                    mCallback.onSure(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public static CustomDialog show(Activity activity, CharSequence title, CharSequence msg, Callback callback, boolean onlySure) {
        // Returns null rather than building a dialog for a missing or finishing activity, so
        // callers must null-check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CustomDialog dialog = new CustomDialog(activity);
        // A null or empty title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            dialog.goneTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(msg);
        dialog.setCallback(callback);
        if (onlySure) {
            dialog.showOnlySure();
        }
        dialog.show();
        return dialog;
    }

    public static CustomDialog show(Activity activity, CharSequence title, CharSequence msg, boolean onlySure) {
        return show(activity, title, msg, null, onlySure);
    }

    /**
     * The second argument becomes the message and the title is null, so the title view is hidden
     * and this text shows in the content area.
     */
    public static CustomDialog show(Activity activity, CharSequence title, Callback callback, boolean onlySure) {
        return show(activity, null, title, callback, onlySure);
    }

    public static CustomDialog show(Activity activity, CharSequence title, boolean onlySure) {
        return show(activity, null, title, null, onlySure);
    }
}
