package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class SinaRetrofit extends BaseRetrofit {

    public static SinaRetrofit getInstance() {
        // Reuses the base class's instance for this class, built with SinaRetrofit::new when one
        // is needed.
        return getInstance(SinaRetrofit.class, SinaRetrofit::new);
    }


    @Override
    protected String getBaseUrl() {
        return "https://api.weibo.com/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
