package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class SinaRetorfit extends BaseRetrofit {

    public static SinaRetorfit getInstance() {
        // Reuses the base class's instance for this class, built with SinaRetorfit::new when one
        // is needed.
        return getInstance(SinaRetorfit.class, SinaRetorfit::new);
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
