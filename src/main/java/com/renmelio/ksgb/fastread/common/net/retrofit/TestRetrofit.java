/*
 * Retrofit setup with a fixed test base URL and the OkHttp builder left unchanged; it can be
 * swapped in through RetrofitHelper.setRetrofit.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import okhttp3.OkHttpClient;

public class TestRetrofit extends BaseRetrofit {

    @Override
    protected String getBaseUrl() {
        return "http://test.example/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
