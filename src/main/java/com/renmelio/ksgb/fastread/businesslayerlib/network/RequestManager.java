package com.renmelio.ksgb.fastread.businesslayerlib.network;

import com.renmelio.ksgb.fastread.model.global.Environment;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the B HTTP clients: builds the Retrofit service S (the type argument of the subclass)
 * on Environment.BASE_URL with the client's own interceptors, and runs a request's Observable on
 * the io scheduler with its answer on the main thread.
 */
public abstract class RequestManager<S> {

    private static final int TIME_OUT = 15;

    private S httpService;

    /** Interceptors this client adds to its OkHttp client; null for none. */
    public abstract List<Interceptor> setInterceptors();

    @SuppressWarnings("unchecked")
    public void getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        List<Interceptor> interceptors = setInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Environment.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Class<S> serviceClass = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        httpService = retrofit.create(serviceClass);
    }

    public S getHttpService() {
        return httpService;
    }

    /** The observer may read the answer as its envelope or as its data: MySubscriber tells them apart. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void toSubscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
