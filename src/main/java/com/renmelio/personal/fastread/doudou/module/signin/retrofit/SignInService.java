/*
 * Declares the sign-in HTTP endpoints as a Retrofit interface. Every call returns an RxJava
 * Observable of the server's BaseResult envelope, and each path is resolved against the Retrofit
 * base URL.
 */
package com.renmelio.personal.fastread.doudou.module.signin.retrofit;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInBean;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInResultBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface SignInService {

    /**
     * The parameter named pagehead is sent as the __flush_cache query value.
     */
    @GET("yd/appsignin/todaysignin")
    Observable<BaseResult<SignInBean>> todayIsSignIn(@Query("__flush_cache") String pagehead);

    /**
     * Uses the same __flush_cache query parameter as todayIsSignIn.
     */
    @GET("yd/appsignin/applists")
    Observable<BaseResult<List<SignInBean>>> getSignInInfos(@Query("__flush_cache") String pagehead);

    /**
     * A POST that sends no parameters and no body.
     */
    @POST("yd/appsignin/signin")
    Observable<BaseResult<SignInResultBean>> signIn();
}
