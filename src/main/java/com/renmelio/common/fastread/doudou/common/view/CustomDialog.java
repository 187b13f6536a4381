/*
 * Shows dialog_comm_layout in dialog_style with a title, a message and two buttons, both routed to
 * onClick. With a callback set, pressing a button only calls onSure or onCancel and leaves closing
 * to the callback, which is handed the dialog for that; with none, either button dismisses. The
 * button-text setters return this so they chain.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

/**
 * A question with a sure and a cancel button; without a callback either button only closes it.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onSure(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    private Callback mCallback;
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mCancel;
    private final Button mSure;

    /**
     * The four views must exist in the layout, since listeners are set on the buttons right away.
     */
    public CustomDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_comm_layout);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mCancel = findViewById(R.id.cancel);
        mSure = findViewById(R.id.sure);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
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

    public CustomDialog setSureBtnText(CharSequence sure) {
        mSure.setText(sure);
        return this;
    }

    public CustomDialog setCancelBtnText(CharSequence cancel) {
        mCancel.setText(cancel);
        return this;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        if (mCallback == null) {
            dismiss();
        } else if (view.getId() == R.id.sure) {
            mCallback.onSure(this);
        } else {
            mCallback.onCancel(this);
        }
    }
}
