/*
 * setPrice has to be called before the dialog is shown, because setUiBeforShow reads the price
 * only once. A send-code tap goes straight to the view, and the caller then starts the countdown
 * with startTimer. At most one CountDownTimer is held at a time: startTimer cancels any running
 * one, and cancelTimer stops it and clears the field.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

/**
 * Opening VIP with the change balance: shows the price, asks for the SMS code (the view sends it,
 * SendCodeClick; startTimer runs the 60 s resend countdown once it was sent) and pays with the
 * typed code (openVipClick).
 */
public class UserOpenVipDialog extends BaseDialog<UserOpenVipDialog> {
    private final HomeContract.VipChargeView mView;
    /**
     * The price is shown followed by 元. It stays 0 until setPrice is called.
     */
    private int mPrice;
    /**
     * Null when no countdown is running.
     */
    private CountDownTimer mTimer;

    public UserOpenVipDialog(@NonNull Context context, HomeContract.VipChargeView view) {
        super(context);
        mView = view;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.85f);
        return View.inflate(getContext(), R.layout.user_open_vip_dialog, null);
    }

    @Override
    public void setUiBeforShow() {
        ((TextView) findViewById(R.id.textView_price)).setText(mPrice + "元");
        final EditText code = findViewById(R.id.editText_code);
        findViewById(R.id.textView_sendCode).setOnClickListener(v -> mView.SendCodeClick());
        findViewById(R.id.textView_openVip).setOnClickListener(v -> {
            // An empty code is ignored without any message. The dialog stays open after a valid
            // tap, and the view handles the payment.
            if (!TextUtils.isEmpty(code.getText())) mView.openVipClick(code.getText().toString());
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }

    public void startTimer() {
        final TextView send = findViewById(R.id.textView_sendCode);
        // Cancelling first stops an older countdown from also writing to the button.
        cancelTimer();
        // The button is disabled so no new code can be requested until onFinish enables it again.
        send.setEnabled(false);
        // The countdown lasts 60 000 ms, with a tick every 1000 ms.
        mTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long left) {
                // left is the remaining time in milliseconds, and integer division floors it. For
                // example, 59 400 ms shows "59s".
                send.setText(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("重新发送");
            }
        }.start();
    }

    /**
     * With no timer running, this only leaves the field null. The button keeps its current text
     * and enabled state, which may still be disabled.
     */
    public void cancelTimer() {
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
    }
}
