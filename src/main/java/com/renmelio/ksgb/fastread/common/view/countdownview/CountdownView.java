/*
 * Shows a time left as hours:minutes:seconds and counts it down once a second with an Android
 * CountDownTimer, telling the listener when it reaches zero. start cancels any timer still running
 * before it makes a new one, and detaching from the window cancels the timer too. A cancelled
 * timer gets no onFinish, so the listener is not called for that countdown.
 */
package com.renmelio.ksgb.fastread.common.view.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down to zero as hh:mm:ss, then tells its listener.
 */
public class CountdownView extends AppCompatTextView {
    private CountDownTimer mTimer;
    private OnCountdownEndListener mListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    /** millis: the time left. */
    public void start(long millis) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        show(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                show(0);
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    private void show(long millis) {
        long s = millis / 1000;
        // Seconds are truncated and hours do not wrap at 24. For example, 3,661,500 ms gives s =
        // 3661, shown as "01:01:01", and 90,000,000 ms shows "25:00:00".
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
