package com.renmelio.common.fastread.doudou.common.net.retrofit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Metadata(
   d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0011\b\u0007\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0014\u00a8\u0006\u0007"},
   d2 = {"Lcom/renmelio/common/fastread/doudou/common/net/retrofit/SingleThreadPvUvRetrofit;", "Lcom/renmelio/common/fastread/doudou/common/net/retrofit/PvUvRetrofit;", "schedule", "Lio/reactivex/Scheduler;", "(Lio/reactivex/Scheduler;)V", "createSchedulerFactory", "Lretrofit2/CallAdapter$Factory;", "common_base_lib_release"}
)
public final class SingleThreadPvUvRetrofit extends PvUvRetrofit {
   @Override
   protected CallAdapter.Factory createSchedulerFactory() {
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
      this((Scheduler)null, 1, (DefaultConstructorMarker)null);
   }
}
