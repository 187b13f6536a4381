package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import androidx.annotation.NonNull;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a task on a scheduler after a delay; an exception from the task is logged, not thrown.
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay) {
        return s.scheduleDirect(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                LogUtil.loge("pool error", e.toString());
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /** After a delay, then every period, on the given scheduler. */
    public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, long period) {
        return s.schedulePeriodicallyDirect(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                LogUtil.loge("pool error", e.toString());
            }
        }, delay, period, TimeUnit.MILLISECONDS);
    }

    /** At once, on the given scheduler. */
    public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r) {
        return submit(s, r, 0);
    }

    /** On the io scheduler. */
    public static Disposable submit(@NonNull Runnable r, long delay) {
        return submit(Schedulers.io(), r, delay);
    }
}
