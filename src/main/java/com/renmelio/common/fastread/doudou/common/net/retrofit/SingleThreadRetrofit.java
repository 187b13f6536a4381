package com.renmelio.common.fastread.doudou.common.net.retrofit;

import b.a.Scheduler;
import b.a.h.Schedulers;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.SimpleRetrofit;

import e.CallAdapter;
import e.a.a.RxJava2CallAdapterFactory;

/**
 * Retrofit whose Rx calls are scheduled on a single thread.
 */
public final class SingleThreadRetrofit extends SimpleRetrofit {
    @Override
    protected CallAdapter.Factory createSchedulerFactory() {
        // Every call made through this factory subscribes on RxJava's one shared single-thread
        // scheduler, so requests run one after another.
        RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single());
        return factory;
    }

    public SingleThreadRetrofit(Scheduler schedule) {
        super();
    }

    public SingleThreadRetrofit() {
        this(Schedulers.single());
    }
}
