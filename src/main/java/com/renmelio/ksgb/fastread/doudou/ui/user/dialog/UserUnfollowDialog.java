/*
 * Three buttons each call one method of an optional DialogListener. None of them dismisses the
 * dialog, so closing it is up to the listener.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

/**
 * Asks before unfollowing a user: left keeps following, right unfollows, the cross closes.
 */
public class UserUnfollowDialog extends BaseDialog<UserUnfollowDialog> {
    /**
     * Stays null until setDialogListener is called, and while it is null the buttons do nothing.
     */
    private DialogListener listener;

    public interface DialogListener {
        void left();

        void right();

        void close();
    }

    public UserUnfollowDialog(@NonNull Context context) {
        super(context);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.75f);
        return View.inflate(getContext(), R.layout.user_unfollow_dialog, null);
    }

    @Override
    public void setUiBeforShow() {
        findViewById(R.id.dialog_left).setOnClickListener(v -> {
            if (listener != null) listener.left();
        });
        findViewById(R.id.dialog_right).setOnClickListener(v -> {
            if (listener != null) listener.right();
        });
        // Even the cross does not dismiss the dialog here. It only calls close().
        findViewById(R.id.dialog_close).setOnClickListener(v -> {
            if (listener != null) listener.close();
        });
    }
}
