package com.renmelio.ksgb.fastread.doudou.common.net.retrofit;

import com.renmelio.ksgb.fastread.doudou.app.constants.UrlConfig;

import okhttp3.OkHttpClient;

/**
 * 简单服务
 */
public class SimpleRetrofit extends BaseRetrofit {

    /**
     * Static, so it is already set when the base constructor calls getBaseUrl.
     */
    public static final String BASE_URL = UrlConfig.APP_HOST;

    @Override
    protected String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
