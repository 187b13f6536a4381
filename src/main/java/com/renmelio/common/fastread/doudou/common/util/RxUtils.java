/*
 * Helpers that wrap an RxJava Single or Maybe so its work runs on the IO scheduler and its results
 * reach subscribers on the Android main thread, plus a small pair type for returning two values
 * together.
 */
package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class RxUtils {

    /**
     * subscribeOn moves the subscription, and so the upstream work, onto Schedulers.io().
     * observeOn then delivers success and error callbacks on the main thread.
     */
    public static <T> Single<T> toSimpleSingle(Single<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Maybe<T> toSimpleSingle(Maybe<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T, R> TwoTuple<T, R> twoTuple(T u, R r) {
        return new TwoTuple<>(u, r);
    }

    /**
     * Both references are final, so a pair cannot be re-pointed after construction.
     */
    public static class TwoTuple<A, B> {
        public final A first;
        public final B second;

        public TwoTuple(A first, B second) {
            this.first = first;
            this.second = second;
        }
    }
}
