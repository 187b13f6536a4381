/*
 * PvUvRetrofit variant whose Rx call adapter subscribes on RxJava's single shared thread instead
 * of io. Calls made through it therefore execute one at a time, in subscription order. Its class
 * name differs from the parent's, so BaseRetrofit caches a separate Retrofit for it.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class SingleThreadPvUvRetrofit extends PvUvRetrofit {
   @Override
   protected CallAdapter.Factory createSchedulerFactory() {
      // Called from the BaseRetrofit constructor while the Retrofit is built.
      return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single());
   }

   public SingleThreadPvUvRetrofit(Scheduler schedule) {
      super();
   }

   // Default-argument constructor: bit 0 of mask selects the single-thread scheduler
   public SingleThreadPvUvRetrofit(Scheduler schedule, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? Schedulers.single() : schedule);
   }

   public SingleThreadPvUvRetrofit() {
      // Passes mask 1, so the default-argument constructor resolves to Schedulers.single().
      this((Scheduler)null, 1, (DefaultConstructorMarker)null);
   }
}
