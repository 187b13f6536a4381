/*
 * Runs one-shot or repeating delayed callbacks on the Android main thread with RxJava, and keeps
 * one shared static handle for cancelling them. Both timer and interval store their subscription
 * in mWeak as soon as they subscribe, so it refers to whichever was started last. cancel disposes
 * only that one, so earlier subscriptions can no longer be reached through this class.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class RxTimerUtils {

    private static WeakReference<Disposable> mWeak;

    /**
     * 定时器
     *
     * @param seconds 定时时间（秒）
     * @param next    定时处理
     */
    public static void timer(long seconds, final IRxNext next) {
        // Emits the single value 0 once the delay has passed and then completes; observeOn moves
        // doNext onto the main thread.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                        mWeak = new WeakReference<>(d);
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        // Only clear mWeak if it still holds this timer, not a later timer or interval.
                        if (mWeak != null && mWeak.get() == mDisposable) {
                            cancel();
                        }
                    }
                });

    }

    /**
     * 循环定时器
     *
     * @param seconds 定时时间（秒）
     * @param next    定时处理
     */
    public static void interval(long seconds, final IRxNext next) {
        // The first value arrives after one period and then one arrives per period, counting 0, 1,
        // 2 and so on. With seconds = 5, doNext gets 0 at 5 s and 1 at 10 s. Nothing here
        // completes the stream, so it runs until cancel disposes it.
        Observable.interval(seconds, seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Overwrites any earlier handle, so a timer or interval started before
                        // this one can no longer be stopped through cancel().
                        mWeak = new WeakReference<>(d);
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public static void cancel() {
        if (mWeak == null) {
            return;
        }
        Disposable disposable = mWeak.get();

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            // mWeak is cleared only after a live dispose; if the referent is gone or was already
            // disposed, mWeak is left as it was.
            mWeak = null;
            Log.i("RxTimerUtils", "========取消定时器========");
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }

}
