/*
 * Supplies the RxJava2 call adapter factory that its SimpleRetrofit base asks for, so calls it
 * adapts subscribe on the shared single-thread scheduler.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;


import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit whose Rx calls are scheduled on a single thread.
 */
public final class SingleThreadRetrofit extends SimpleRetrofit {
    @Override
    protected CallAdapter.Factory createSchedulerFactory() {
        // Observables created through this factory are subscribed on Schedulers.single(), so their
        // network work runs one at a time on the same background thread.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single());
    }

    public SingleThreadRetrofit(Scheduler schedule) {
        super();
    }

    public SingleThreadRetrofit() {
        this(Schedulers.single());
    }
}
