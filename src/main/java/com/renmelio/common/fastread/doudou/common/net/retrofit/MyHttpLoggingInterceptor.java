/*
 * Wraps OkHttp's HttpLoggingInterceptor behind a local Logger interface. The constructor adapts
 * the logger through a method reference, and setLevel forwards the level and returns this for
 * chaining. intercept hands each call straight to the wrapped interceptor.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp's logging interceptor, writing to the app's own logger.
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor mInterceptor;

    public MyHttpLoggingInterceptor(Logger logger) {
        mInterceptor = new HttpLoggingInterceptor(logger::log);
    }

    /**
     * Until this is called, the wrapped interceptor keeps OkHttp's default level NONE, so nothing
     * is logged.
     */
    public MyHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        mInterceptor.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mInterceptor.intercept(chain);
    }
}
