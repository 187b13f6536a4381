/*
 * Points BaseRetrofit at the WeChat open API host and passes the OkHttp builder through without
 * adding interceptors or settings.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class WxRetrofit extends BaseRetrofit {
    @Override
    protected String getBaseUrl() {
        return "https://api.weixin.qq.com/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
