/*
 * Builds and caches Retrofit clients for subclasses that each name a base URL and may adjust the
 * OkHttp setup. The constructor reuses a Retrofit built once per subclass and base URL. Service
 * proxies are cached per client and interface, and subclass singletons are cached by class through
 * getInstance. All three caches are bounded LRU maps, so an evicted entry is simply rebuilt on
 * next use, and clearCache empties them together.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import android.util.LruCache;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.renmelio.common.fastread.doudou.common.net.retrofit.FormObjConverterFactory;
import com.renmelio.ksgb.fastread.commonlib.network.OkHttpUtil;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.CallAdapter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public abstract class BaseRetrofit {
    /**
     * Seconds, applied separately to connect, read and write.
     */
    private static final int DEFAULT_TIME_OUT = 12;

    /**
     * Up to 4 clients, 10 service proxies and 3 singletons are kept; beyond that the least
     * recently used entry is dropped.
     */
    private static final LruCache<String, Retrofit> retrofitCache = new LruCache<>(4);
    private static final LruCache<String, Object> serviceCache = new LruCache<>(10);
    private static final LruCache<String, BaseRetrofit> instanceCache = new LruCache<>(3);

    /**
     * One pool shared by every client built here, so connections are reused across subclasses.
     */
    protected static final ConnectionPool POOL = new ConnectionPool();

    private Retrofit mRetrofit;

    protected BaseRetrofit() {
        // getBaseUrl and the builder hooks run from this constructor, before the subclass's own
        // fields are initialised, so overrides must not rely on those fields; the hooks run only
        // when the cache lacks this key. Retrofit tries converters in the order added, so the
        // form-object converter gets the first chance and Gson, which accepts any type, comes
        // last.
        mRetrofit = getOrPut(retrofitCache, retrofitCacheKey(), () -> new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(FormObjConverterFactory.create(encodeParams()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .client(createOkHttpClient())
                .addCallAdapterFactory(createSchedulerFactory())
                .build());
    }

    public <T> T createService(Class<T> clazz) {
        return create(clazz);
    }

    public <T> T create(Class<T> clazz) {
        // Example: subclass a.Api with base URL U and interface a.Svc caches its proxy under
        // "a.ApiU=>a.Svc"; clazz.cast checks the cached object's type.
        return clazz.cast(getOrPut(serviceCache, serverCacheKey(clazz.getName()), () -> mRetrofit.create(clazz)));
    }

    protected CallAdapter.Factory createSchedulerFactory() {
        // By default, Rx calls are subscribed on the io scheduler.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provideTimeout(), TimeUnit.SECONDS)
                .readTimeout(provideTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provideTimeout(), TimeUnit.SECONDS)
                .connectionPool(POOL);
        // OkHttp runs application interceptors in the order added, so this one precedes the two
        // OkHttpUtil interceptors and any that wrapOkHttpBuilder appends.
        builder.addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor(encodeParams()));
        builder.addInterceptor(OkHttpUtil.getInterceptor(3));
        builder.addInterceptor(OkHttpUtil.getInterceptor(0));
        return wrapOkHttpBuilder(builder).build();
    }


    protected abstract OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder);

    protected boolean encodeParams() {
        return true;
    }

    protected int provideTimeout() {
        return DEFAULT_TIME_OUT;
    }

    protected abstract String getBaseUrl();

    private String retrofitCacheKey() {
        // Keying on both class and URL keeps two subclasses, or one subclass with a changed URL,
        // from sharing a client.
        return getClass().getName() + getBaseUrl();
    }

    private String serverCacheKey(String serviceName) {
        return retrofitCacheKey() + "=>" + serviceName;
    }

    protected static synchronized <T extends BaseRetrofit> T getInstance(Class<T> clazz, Callable<T> create) {
        String name = clazz.getName();
        // Keyed by class name; create runs only when no instance is cached.
        return (T) getOrPut(instanceCache, name, create::call);
    }

    /**
     * Static synchronized, so lookups in all three caches share one lock and a value is created at
     * most once per missing key. A factory that throws or returns null ends in a RuntimeException,
     * and nothing is stored.
     */
    private synchronized static <T, R> R getOrPut(LruCache<T, R> retrofitMap, T clazz, Callable<R> onNoDataGet) {
        R instance = retrofitMap.get(clazz);
        if (instance == null) {
            try {
                instance = onNoDataGet.call();
                retrofitMap.put(clazz, instance);
            } catch (Exception e) {
                throw new RuntimeException("init map value err", e);
            }
        }
        return instance;
    }

    public static void clearCache() {
        // Instances already built keep their own Retrofit; only later lookups build fresh ones.
        retrofitCache.evictAll();
        serviceCache.evictAll();
        instanceCache.evictAll();
    }

    /**
     * Hook that returns the message unchanged; subclasses may rewrite it.
     */
    public String handleMsgIfNecessary(String msg) {
        return msg;
    }
}
