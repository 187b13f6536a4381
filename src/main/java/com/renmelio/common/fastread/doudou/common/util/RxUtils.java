package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.g_2;
import a.a.h_2;
import a.a.l;
import io.reactivex.Observer;

/**
 * Generic helpers shared across modules.
 */
public class RxUtils {

    public static <T> Observer<T> toSimpleSingle(l<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> h_2<T> toSimpleSingle(g_2<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type arguments are inferred from the arguments passed.
     */
    public static <T, R> TwoTuple<T, R> twoTuple(T u, R r) {
        return new TwoTuple<>(u, r);
    }

    /**
     * Fields are final, so a tuple's slots cannot be reassigned after construction.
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
