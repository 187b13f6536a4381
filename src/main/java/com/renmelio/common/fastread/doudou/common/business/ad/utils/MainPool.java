package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Runs work on the main thread, now or after a delay in milliseconds; disposing cancels it. */
public final class MainPool {
    private MainPool() {
    }

    public static Disposable submit(Runnable runnable) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static Disposable submit(Runnable runnable, long delay) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /** Runs the task on the main thread after delay ms, then every period ms until disposed. */
    public static Disposable submit(Runnable runnable, long delay, long period) {
        return AndroidSchedulers.mainThread().schedulePeriodicallyDirect(runnable, delay, period, TimeUnit.MILLISECONDS);
    }
}
