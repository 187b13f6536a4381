/*
 * Wraps OkHttp's HttpLoggingInterceptor behind the app's own Logger interface. Each line the
 * delegate logs is passed to that logger, and intercept hands the whole chain to the delegate.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each request and response to the given logger, at the level set.
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor mDelegate;

    public interface Logger {
        void log(String message);
    }

    public MyHttpLoggingInterceptor(final Logger logger) {
        mDelegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    /**
     * Returns this so the level can be set while building. Until it is called, the delegate keeps
     * its default level, which logs nothing.
     */
    public MyHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        mDelegate.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
