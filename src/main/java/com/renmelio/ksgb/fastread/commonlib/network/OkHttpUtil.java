package com.renmelio.ksgb.fastread.commonlib.network;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp helpers of B's Retrofit clients: a logging interceptor at a level given as a number
 * (0 none, 1 request and response lines, 2 with headers, 3 with bodies), written to the app log.
 */
public final class OkHttpUtil {
    private OkHttpUtil() {
    }

    public static Interceptor getInterceptor(int level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.Companion.logd("OkHttp", message, null));
        HttpLoggingInterceptor.Level[] levels = HttpLoggingInterceptor.Level.values();
        interceptor.setLevel(levels[Math.max(0, Math.min(level, levels.length - 1))]);
        return interceptor;
    }
}
