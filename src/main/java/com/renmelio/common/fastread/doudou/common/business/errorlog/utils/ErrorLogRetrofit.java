/*
 * Supplies the Retrofit setup for error-log calls: the base URL comes from server config, the
 * OkHttp builder passes through unchanged, and Rx calls subscribe on the IO scheduler by default.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import com.renmelio.common.fastread.doudou.app.Xutils;

import io.reactivex.schedulers.Schedulers;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.CallAdapter;

import okhttp3.OkHttpClient;

public class ErrorLogRetrofit extends BaseRetrofit {

    public static ErrorLogRetrofit getInstance() {
        return getInstance(ErrorLogRetrofit.class, ErrorLogRetrofit::new);
    }

    @Override
    protected String getBaseUrl() {
        return Xutils.getServerConfig("MAIN_HOST");
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }

    @Override
    protected CallAdapter.Factory createSchedulerFactory() {
        // Observables returned by these calls subscribe on Schedulers.io() unless the caller sets
        // another scheduler.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }


}
