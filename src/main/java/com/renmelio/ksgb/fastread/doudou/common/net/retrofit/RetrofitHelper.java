package com.renmelio.ksgb.fastread.doudou.common.net.retrofit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitHelper {

    private BaseRetrofit mRetrofit;

    public RetrofitHelper() {
        // The default client is SimpleRetrofit, built eagerly.
        mRetrofit = new SimpleRetrofit();
    }

    /**
     * Only services created afterwards use the new instance. Services already created keep the old
     * one.
     */
    public void setRetrofit(BaseRetrofit retrofit) {
        mRetrofit = retrofit;
    }

    public <T> T createService(Class<T> clazz) {
        return mRetrofit.getRetrofit().create(clazz);
    }

    public Retrofit getRetrofit() {
        return mRetrofit.getRetrofit();
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return mRetrofit.getOkHttpClientBuilder();
    }
}
