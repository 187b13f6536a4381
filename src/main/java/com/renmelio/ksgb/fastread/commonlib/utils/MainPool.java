/*
 * Wraps RxJava's Scheduler.scheduleDirect and schedulePeriodicallyDirect so an exception thrown by
 * a task is passed to a Consumer instead of the scheduler. There are three families of overloads:
 * run now, run after a delay in milliseconds, and run periodically. In each family the
 * full-argument overload does the work, and the shorter ones default the scheduler to the Android
 * main thread and the consumer to a LogUtils entry tagged "pool error". The Disposable returned by
 * every overload comes from the scheduler and cancels a pending or repeating run.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class MainPool {

  private MainPool() {
  }

  /**
   * Only Exception is caught, so an Error from the task still reaches the scheduler, while
   * anything the consumer itself throws is dropped.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, @NonNull Consumer<Throwable> error) {
    return s.scheduleDirect(() -> {
      try {
        r.run();
      } catch (Exception e) {
        try {
          error.accept(e);
        } catch (Exception ex) {
          // ignore
        }
      }
    });
  }

  public static Disposable submit(@NonNull Runnable r, @NonNull Consumer<Throwable> error) {
    return submit(AndroidSchedulers.mainThread(), r, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r) {
    return submit(s, r, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r) {
    return submit(AndroidSchedulers.mainThread(), r);
  }

  /**
   * The delay is in milliseconds: submit(r, 500) runs r on the main thread about half a second
   * later.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, @NonNull Consumer<Throwable> error) {
    return s.scheduleDirect(() -> {
      try {
        r.run();
      } catch (Exception e) {
        try {
          error.accept(e);
        } catch (Exception ex) {
          // ignore
        }
      }
    }, delay, TimeUnit.MILLISECONDS);
  }

  public static Disposable submit(@NonNull Runnable r, long delay, @NonNull Consumer<Throwable> error) {
    return submit(AndroidSchedulers.mainThread(), r, delay, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay) {
    return submit(s, r, delay, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r, long delay) {
    return submit(AndroidSchedulers.mainThread(), r, delay);
  }

  /**
   * The first run comes after delay ms and the next every period ms. Because the wrapper returns
   * normally after a caught exception, one failing run does not end the schedule: with delay 0 and
   * period 1000 it runs now and every second until disposed.
   */
  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, long period, @NonNull Consumer<Throwable> error) {
    return s.schedulePeriodicallyDirect(() -> {
      try {
        r.run();
      } catch (Exception e) {
        try {
          error.accept(e);
        } catch (Exception ex) {
          // ignore
        }
      }
    }, delay, period, TimeUnit.MILLISECONDS);
  }

  public static Disposable submit(@NonNull Runnable r, long delay, long period, @NonNull Consumer<Throwable> error) {
    return submit(AndroidSchedulers.mainThread(), r, delay, period, error);
  }

  public static Disposable submit(@NonNull Scheduler s, @NonNull Runnable r, long delay, long period) {
    return submit(s, r, delay, period, e -> LogUtils.loge("pool error", e));
  }

  public static Disposable submit(@NonNull Runnable r, long delay, long period) {
    return submit(AndroidSchedulers.mainThread(), r, delay, period);
  }
}
