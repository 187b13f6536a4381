package com.renmelio.ksgb.fastread.doudou.module.errorlog.utils;

import com.renmelio.ksgb.fastread.doudou.common.net.retrofit.BaseRetrofit;

import com.renmelio.ksgb.fastread.doudou.app.constants.UrlConfig;
import okhttp3.OkHttpClient;

/**
 * Describe: 错误日志专用retrofit类
 */
public class ErrorLogRetrofit extends BaseRetrofit {

    /**
     * Adds nothing to the shared OkHttp setup; error log calls differ only in their base host.
     */
    @Override
    protected String getBaseUrl() {
        return UrlConfig.APP_ERROR_LOG_HOST;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
