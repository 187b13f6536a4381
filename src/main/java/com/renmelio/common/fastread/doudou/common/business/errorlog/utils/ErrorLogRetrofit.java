package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import a.a.h.a_2;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

import d.a.a.h;
import d.c_2;

import okhttp3.OkHttpClient;

public class ErrorLogRetrofit extends BaseRetrofit {

    /**
     * Delegates to the base class, keyed by this class, with the constructor as the factory.
     */
    public static ErrorLogRetrofit getInstance() {
        return getInstance(ErrorLogRetrofit.class, ErrorLogRetrofit::new);
    }

    @Override
    protected String getBaseUrl() {
        return "https://log.novelapp.example/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        // Adds nothing, so the base client settings apply unchanged.
        return builder;
    }

    @Override
    protected c_2.a_2 createSchedulerFactory() {
        return h.a(a_2.c());
    }


}
