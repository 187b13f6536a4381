/*
 * Builds Retrofit clients through hooks that subclasses override: base URL, parameter encoding, Rx
 * scheduler, timeout and a final OkHttp builder step. It caches them in static LRU caches. A
 * Retrofit is keyed by subclass name plus base URL, a service proxy by that key plus the interface
 * name, and a singleton subclass instance by class name alone. Evicted entries are rebuilt on the
 * next lookup, and clearCache empties all three.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import android.util.LruCache;

import com.renmelio.common.fastread.doudou.app.config.AppConfig;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import io.reactivex.schedulers.Schedulers;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class BaseRetrofit {
    /**
     * Small capacities: with more than 10 services in use, a later create may return a fresh proxy
     * rather than the earlier one.
     */
    private static final LruCache<String, Retrofit> retrofitCache = new LruCache<>(4);
    private static final LruCache<String, Object> serviceCache = new LruCache<>(10);
    private static final LruCache<String, BaseRetrofit> instanceCache = new LruCache<>(3);
    private static final int DEFAULT_TIME_OUT = 12;
    private Retrofit mRetrofit;
    /**
     * One pool shared by every client built here, so connections are reused across subclasses.
     */
    protected static final ConnectionPool POOL = new ConnectionPool();

    protected BaseRetrofit() {
        // These hooks run inside the superclass constructor, before subclass fields are assigned,
        // so overrides must not read them. Retrofit tries converters in the order added, so the
        // Gson factory, which accepts any type, has to stay last.
        mRetrofit = getOrPut(retrofitCache, retrofitCacheKey(), () ->
                new Retrofit.Builder().baseUrl(getBaseUrl())
                        .addConverterFactory(FormObjConverterFactory.create(encodeParams()))
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                        .client(createOkHttpClient())
                        .addCallAdapterFactory(createSchedulerFactory())
                        .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)  // enqueue callbacks on the main thread, as Retrofit's Android platform gives on a device
                        .build());
    }

    public <T> T createService(Class<T> clazz) {
        return create(clazz);
    }

    public <T> T create(Class<T> clazz) {
        return (T) getOrPut(serviceCache, serverCacheKey(clazz.getName()), () -> mRetrofit.create(clazz));
    }

    protected abstract String getBaseUrl();

    protected boolean encodeParams() {
        return true;
    }

    protected CallAdapter.Factory createSchedulerFactory() {
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provideTimeout(), TimeUnit.SECONDS)
                .readTimeout(provideTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provideTimeout(), TimeUnit.SECONDS)
                .connectionPool(POOL);

        // Interceptors run in the order added, so the logger sees the request after the two
        // interceptors above have changed it.
        builder.addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor(encodeParams()));
        builder.addInterceptor(new CommonRequestParamsInterceptor());

        builder.addInterceptor(new MyHttpLoggingInterceptor(message -> {
            LogUtil.logi("http", handleMsgIfNecessary(message));
        }).setLevel(HttpLoggingInterceptor.Level.BODY));

        return wrapOkHttpBuilder(builder).build();
    }

    /**
     * In debug builds, escaped unicode in logged bodies is decoded so it reads as text; release
     * builds log it unchanged.
     */
    public String handleMsgIfNecessary(String message) {
        if (AppConfig.Debug.isDebug) {
            return Utils.decodeUnicode(message);
        } else {
            return message;
        }
    }

    protected int provideTimeout() {
        return DEFAULT_TIME_OUT;
    }

    protected abstract OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder);

    private String retrofitCacheKey() {
        // Plain concatenation, for example class name followed directly by the host URL. A
        // different base URL gives a new Retrofit, but a cached instance keeps the one it was
        // built with.
        return getClass().getName() + getBaseUrl();
    }

    private String serverCacheKey(String name) {
        return retrofitCacheKey() + "=>" + name;
    }

    protected static synchronized <T extends BaseRetrofit> T getInstance(Class<T> clazz, Callable<T> callable) {
        String name = clazz.getName();
        // Static synchronized, like getOrPut, which re-enters the same class lock when the
        // subclass constructor builds its Retrofit.
        return (T) getOrPut(instanceCache, name, callable::call);
    }

    /**
     * Check-then-build under one lock, so two threads cannot build the same key twice. A factory
     * that throws, or returns null (LruCache.put rejects null), surfaces as a RuntimeException.
     */
    private static synchronized <T, R> R getOrPut(LruCache<T, R> lruCache, T key, Callable<R> callable) {
        R value = lruCache.get(key);
        if (value == null) {
            try {
                value = callable.call();
                lruCache.put(key, value);
            } catch (Exception e) {
                throw new RuntimeException("init map value err", e);
            }
        }
        return value;
    }

    /**
     * Instances already handed out keep their Retrofit and services; only later lookups build new
     * ones.
     */
    public static void clearCache() {
        retrofitCache.evictAll();
        serviceCache.evictAll();
        instanceCache.evictAll();
    }
}
