/*
 * Schedules tasks on RxJava schedulers through the same three families of submit overloads as
 * MainPool: run now, run after a delay in milliseconds, and run periodically. Each full-argument
 * overload wraps the task in a try block and hands failures to the consumer, so the scheduler
 * itself never sees one. The shorter overloads fill in the scheduler or the consumer and then
 * delegate. The returned Disposable cancels a task that has not run yet or stops a periodic one.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Like MainPool, but defaults to Schedulers.computation() and catches Throwable, so Errors also go to the
 * Consumer. The default Consumer logs under "pool error".
 */
public final class ThreadPool {

  private ThreadPool() {
  }

  /**
   * Catching Throwable sends even an Error such as OutOfMemoryError to the consumer; anything the
   * consumer throws is dropped.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, @NonNull Consumer<Throwable> error) {
    return s.scheduleDirect(() -> {
      try {
        r.run();
      } catch (Throwable e) {
        try {
          error.accept(e);
        } catch (Throwable ex) {
          // ignore
        }
      }
    });
  }

  public static Disposable submit(@NonNull Runnable r, @NonNull Consumer<Throwable> error) {
    // RxJava's computation scheduler has about one thread per processor, so blocking work
    // submitted here holds one of only a few threads.
    return submit(Schedulers.computation(), r, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r) {
    return submit(s, r, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r) {
    return submit(Schedulers.computation(), r);
  }

  /**
   * Example: submit(r, 200) runs r on a computation thread roughly 200 ms later.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, @NonNull Consumer<Throwable> error) {
    return s.scheduleDirect(() -> {
      try {
        r.run();
      } catch (Throwable e) {
        try {
          error.accept(e);
        } catch (Throwable ex) {
          // ignore
        }
      }
    }, delay, TimeUnit.MILLISECONDS);
  }

  public static Disposable submit(@NonNull Runnable r, long delay, @NonNull Consumer<Throwable> error) {
    return submit(Schedulers.computation(), r, delay, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay) {
    return submit(s, r, delay, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r, long delay) {
    return submit(Schedulers.computation(), r, delay);
  }

  /**
   * A failing run does not cancel the schedule, because the wrapper always returns normally: with
   * delay 1000 and period 5000, runs fall at about 1 s, 6 s and 11 s until disposed.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, long period, @NonNull Consumer<Throwable> error) {
    return s.schedulePeriodicallyDirect(() -> {
      try {
        r.run();
      } catch (Throwable e) {
        try {
          error.accept(e);
        } catch (Throwable ex) {
          // ignore
        }
      }
    }, delay, period, TimeUnit.MILLISECONDS);
  }

  public static Disposable submit(@NonNull Runnable r, long delay, long period, @NonNull Consumer<Throwable> error) {
    return submit(Schedulers.computation(), r, delay, period, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, long period) {
    return submit(s, r, delay, period, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r, long delay, long period) {
    return submit(Schedulers.computation(), r, delay, period);
  }
}
