/*
 * Builds one Retrofit instance per object, with fastjson conversion, RxJava2 call adapters and an
 * OkHttp client that logs full request and response bodies. Subclasses supply the base URL and may
 * wrap the OkHttp builder to add shared parameters. The builder is also kept so callers can reuse
 * its settings.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public abstract class BaseRetrofit {
    public static final int DEFAULT_TIME_OUT = 8;  //超时时间 8s

    protected int mTimeOut = DEFAULT_TIME_OUT;
    protected Retrofit mRetrofit;
    protected OkHttpClient.Builder mBuilder;

    /**
     * getBaseUrl, provideTimeout and wrapOkHttpBuilder are called from this constructor, before
     * any subclass field initialisers run. An override must therefore not read subclass instance
     * fields; a static constant, as SimpleRetrofit uses, is fine.
     */
    public BaseRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(FastJsonConverterFactory.create())  //json数据转换器
                .client(createOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())  //rx回调适配器
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)  //enqueue回调在主线程，同设备上的Retrofit
                .build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }


    private OkHttpClient createOkHttpClient() {
        // Connect, read and write all use the same timeout, which is 8 seconds unless
        // provideTimeout is overridden.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provideTimeout(), TimeUnit.SECONDS)  //超时时间
                .readTimeout(provideTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provideTimeout(), TimeUnit.SECONDS)
                .addInterceptor(new MyHttpLoggingInterceptor(new MyHttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("http", message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY));  //请求日志查看

        // mBuilder is the same object that is passed to wrapOkHttpBuilder, so anything a subclass
        // adds to it in place also appears here.
        mBuilder = builder;  //保存未添加token验证builder

        return wrapOkHttpBuilder(builder).build();  //这个方法供子类添加共因参数等（如cookie token sign）
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return mBuilder;
    }

    protected abstract String getBaseUrl();

    protected int provideTimeout() {
        return mTimeOut;
    }

    protected abstract OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder);
}
