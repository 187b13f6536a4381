/*
 * A two-button confirm dialog built on BaseDialog. The setters only store text and the listener.
 * setUiBeforShow copies them into the inflated views each time the dialog starts, so values set
 * before show() appear. Subclasses change the layout through layoutId, but that layout must still
 * hold the content and button ids.
 */
package com.renmelio.ksgb.fastread.doudou.view.global.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

/**
 * A question with two buttons; the listener hears which one was pressed and decides whether the
 * dialog closes.
 */
public class DoubleSelectDialog extends BaseDialog<DoubleSelectDialog> {
    protected CharSequence content;
    protected String left;
    protected String right;
    /**
     * When set, a button press calls it and the dialog stays open unless the listener closes it.
     * When null, either button just dismisses.
     */
    protected DialogListener listener;
    protected TextView contentView;

    public interface DialogListener {
        void left();

        void right();
    }

    public DoubleSelectDialog(@NonNull Context context) {
        super(context);
    }

    public void setDialogContent(CharSequence content) {
        this.content = content;
    }

    public void setDialogLeft(String left) {
        this.left = left;
    }

    public void setDialogRight(String right) {
        this.right = right;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    protected int layoutId() {
        return R.layout.dialog_double_select;
    }

    @Override
    public View onCreateView() {
        // The window is 0.75 of the screen width: on a screen 1080 pixels wide it is 810 pixels.
        showAnim(new DoubleSelectAnimation());
        widthScale(0.75f);
        return View.inflate(getContext(), layoutId(), null);
    }

    @Override
    public void setUiBeforShow() {
        contentView = findViewById(R.id.dialog_content);
        contentView.setText(content);
        TextView leftView = findViewById(R.id.dialog_left);
        TextView rightView = findViewById(R.id.dialog_right);
        // A null label keeps the layout's own button text.
        if (left != null) {
            leftView.setText(left);
        }
        if (right != null) {
            rightView.setText(right);
        }
        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.left();
            } else {
                dismiss();
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.right();
            } else {
                dismiss();
            }
        });
    }
}
