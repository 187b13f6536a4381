/*
 * Runs a once-a-second CountDownTimer and reports each tick to one listener as elapsed percent and
 * whole seconds left, then 100 and 0 at the end. start replaces any running timer, and detaching
 * from the window cancels it.
 */
package com.renmelio.ksgb.fastread.model.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Countdown ring of an ad's close button: counts from the given time down to 0, telling the
 * listener the progress (0-100) and the seconds left at each second.
 */
public class CircleProgressbar extends AppCompatTextView {

    public interface OnCountdownProgressListener {
        void onProgress(int progress, int remaining);
    }

    private OnCountdownProgressListener listener;
    private CountDownTimer timer;

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        this.listener = listener;
    }

    public void start(final long millis) {
        // Cancelling first keeps a single timer alive, so two countdowns never both call the
        // listener.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // For millis 5000 and left 3000, progress is 100*2000/5000 = 40 and remaining is
                // 3; a left of 2999 truncates to 2.
                if (listener != null) listener.onProgress((int) (100 * (millis - left) / millis), (int) (left / 1000));
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onProgress(100, 0);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
