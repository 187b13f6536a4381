package com.renmelio.ksgb.fastread.commonlib.network;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP log of B's clients: getInterceptor(level) logs each exchange at that level of OkHttp's
 * logger (0 none, 1 basic, 2 headers, 3 body) to the app log under "http".
 */
public class OkHttpUtil {

    public static Interceptor getInterceptor(int level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.logi("http", message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.values()[level]);
        return interceptor;
    }
}
