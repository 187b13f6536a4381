package com.renmelio.common.fastread.doudou.common.net.retrofit;

import okhttp3.OkHttpClient;

public class PvUvRetrofit extends BaseRetrofit {
    public static final String BASE_URL = "https://tj.stats.example/";

    public static PvUvRetrofit getInstance() {
        return getInstance(PvUvRetrofit.class, PvUvRetrofit::new);
    }

    @Override
    protected String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
