/*
 * Supplies the base address for the error-log endpoints and passes the OkHttp builder back
 * unchanged, adding no interceptors or settings of its own.
 */
package com.renmelio.ksgb.fastread.module.errorlog.utils;

import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

/**
 * Describe: 错误日志专用retrofit类
 */
public class ErrorLogRetrofit extends BaseRetrofit {

    @Override
    protected String getBaseUrl() {
        return "https://log.reader.example/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
