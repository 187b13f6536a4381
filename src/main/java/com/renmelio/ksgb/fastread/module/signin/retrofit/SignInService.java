/*
 * Declares the three sign-in endpoints as Retrofit calls, each returning an Observable of a
 * BaseResult wrapper. The two GETs send the map as query parameters, and the POST sends it as form
 * fields.
 */
package com.renmelio.ksgb.fastread.module.signin.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SignInService {
    /**
     * Returns the list of per-day sign-in entries that the adapter shows.
     */
    @GET("yd/appsignin/applists")
    Observable<BaseResult<List<SignInBean>>> getSignInInfos(@QueryMap Map<String, String> options);

    /**
     * Returns a single entry for today rather than a list.
     */
    @GET("yd/appsignin/todaysignin")
    Observable<BaseResult<SignInBean>> todayIsSignIn(@QueryMap Map<String, String> options);


    @FormUrlEncoded
    @POST("yd/appsignin/signin")
    Observable<BaseResult<SignInResultBean>> signIn(@FieldMap Map<String, String> params);
}
