/*
 * Retrofit setup for Weibo API calls: it supplies the Weibo base URL and leaves the OkHttp builder
 * unchanged.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class SinaRetrofit extends BaseRetrofit {

  @Override protected String getBaseUrl() {
    return "https://api.weibo.com/";
  }

  @Override protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
    return builder;
  }
}
