/*
 * Runs a TimerProcessor's process method repeatedly on a background daemon Timer. setDelayMs sets
 * the period, startTimer creates a new Timer and task, and stopTimer cancels both and clears the
 * references. The processor may be null, in which case each tick does nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import org.jetbrains.annotations.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public final class AdTimerHelper {
    private long mDelayMs;
    private Timer mTimer;
    private TimerTask mTimerTask;
    @Nullable
    private final TimerProcessor processor;

    @Nullable
    public final TimerProcessor getProcessor() {
        return this.processor;
    }

    public final void startTimer() {
        // A daemon timer thread does not keep the JVM alive on its own.
        this.mTimer = new Timer(true);
        this.mTimerTask = new TimerTask() {
            public void run() {
                TimerProcessor timerProcessor = AdTimerHelper.this.getProcessor();
                if (timerProcessor != null) {
                    timerProcessor.process();
                }

            }
        };
        Timer timer = this.mTimer;
        if (timer != null) {
            // First run is immediate, then one run every mDelayMs; Timer.schedule throws
            // IllegalArgumentException if the period is zero or negative.
            timer.schedule(this.mTimerTask, 0L, this.mDelayMs);
        }

    }

    /**
     * Only read by startTimer, so a change takes effect on the next start, not on a running timer.
     */
    public final void setDelayMs(long mDelayMs) {
        this.mDelayMs = mDelayMs;
    }

    /**
     * Each step checks for null, so calling this before any start or twice in a row does nothing
     * extra.
     */
    public final void stopTimer() {
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
        }

        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
        }

        this.mTimer = null;
        this.mTimerTask = null;
    }

    public AdTimerHelper(@Nullable TimerProcessor processor) {
        this.processor = processor;
        // Default period is 30000 ms, which is one run every 30 seconds.
        this.mDelayMs = 30000L;
    }

    public interface TimerProcessor {
        void process();
    }
}
