/*
 * Cached BaseRetrofit whose base URL is read from the MAIN_HOST server config each time it is
 * asked for, with the OkHttp builder passed through unchanged.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.renmelio.common.fastread.doudou.app.Xutils;

import okhttp3.OkHttpClient;

public class PvUvRetrofit extends BaseRetrofit {
    public static final String BASE_URL = "https://tj.stats.example/";

    public static PvUvRetrofit getInstance() {
        // The instance is cached under this class's name, so subclasses get their own entries.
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
