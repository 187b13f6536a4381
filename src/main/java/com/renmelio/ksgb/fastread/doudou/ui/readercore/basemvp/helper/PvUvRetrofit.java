/*
 * Configures a BaseRetrofit whose base URL comes from the MAIN_HOST server setting. Its OkHttp
 * builder passes through unchanged, so unlike SimpleRetrofit no TLS version or cipher restriction
 * is applied.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper;

import com.renmelio.common.fastread.doudou.app.Xutils;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseRetrofit;

import okhttp3.OkHttpClient;

public class PvUvRetrofit extends BaseRetrofit {
    public static final String BASE_URL = Xutils.getServerConfig("MAIN_HOST");

    public static PvUvRetrofit getInstance() {
        return getInstance(PvUvRetrofit.class, PvUvRetrofit::new);
    }

    @Override
    protected String getBaseUrl() {
        return Xutils.getServerConfig("MAIN_HOST");
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
