/*
 * Supplies a shared Retrofit client for one fixed ad host, built on BaseRetrofit. The Companion's
 * getInstance gives BaseRetrofit.getInstance a factory keyed by this class, so every caller gets
 * its client through that shared lookup. createOkHttpClient sets equal connect, read and write
 * timeouts from provideTimeout and uses the shared connection pool. It adds a form/object
 * conversion interceptor and a body-level logging interceptor, then passes the builder through
 * wrapOkHttpBuilder before building.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.FormObjConverterFactory;
import com.renmelio.common.fastread.doudou.common.net.retrofit.MyHttpLoggingInterceptor;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class BxmAdRetrofit extends BaseRetrofit {
    public static final Companion Companion = new Companion(null);

    public BxmAdRetrofit() {
        super();
    }

    public static final BxmAdRetrofit getInstance() {
        return Companion.getInstance();
    }

    @Override
    protected String getBaseUrl() {
        return "http://2b.tandehao.com/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return builder;
    }

    @Override
    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(provideTimeout(), TimeUnit.SECONDS).readTimeout(provideTimeout(), TimeUnit.SECONDS).writeTimeout(provideTimeout(), TimeUnit.SECONDS).connectionPool(BaseRetrofit.POOL);
        // Added before the logger, and OkHttp runs application interceptors in the order they are
        // added, so the logger sees the request after this conversion.
        builder.addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor(true));
        builder.addInterceptor(new MyHttpLoggingInterceptor(new MyHttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String str) {
                // Each log line goes through handleMsgIfNecessary before it is written under the
                // "http" tag.
                LogUtil.logi("http", BxmAdRetrofit.this.handleMsgIfNecessary(str));
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY));
        Intrinsics.checkExpressionValueIsNotNull(builder, "builder");
        OkHttpClient client = wrapOkHttpBuilder(builder).build();
        Intrinsics.checkExpressionValueIsNotNull(client, "wrapOkHttpBuilder(builder).build()");
        return client;
    }


    public static final class Companion {
        public final BxmAdRetrofit getInstance() {
            // The Callable gives BaseRetrofit a way to construct a new instance tied to this class
            // key.
            BxmAdRetrofit retrofit = BaseRetrofit.getInstance(BxmAdRetrofit.class, new Callable<BxmAdRetrofit>() {
                @Override
                public final BxmAdRetrofit call() {
                    return new BxmAdRetrofit();
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(retrofit, "BaseRetrofit.getInstance…java) { BxmAdRetrofit() }");
            return retrofit;
        }

        /**
         * Takes an unused marker so the static field on the outer class can create the Companion
         * even though the no-argument constructor is private.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
