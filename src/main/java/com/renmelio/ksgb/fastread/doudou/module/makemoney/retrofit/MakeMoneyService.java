/*
 * Declares the Retrofit endpoints for the earning-task screens. Five GET calls read the daily
 * tasks, weekly tasks, apprentice list, notification strings and invitation data, each wrapped in
 * BaseResult, and two form-encoded POST calls return the raw ResponseBody for the caller to parse.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.ApprenticeBean;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.EverydayBean;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.InvitationBean;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.WeeklyBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MakeMoneyService {

    /**
     * Every GET sends its map as query parameters with encoded = false, so Retrofit URL-encodes
     * the keys and values itself.
     */
    @GET("app/task/day")
    Observable<BaseResult<EverydayBean>> getEverydayInfo(@QueryMap(encoded = false) Map<String, String> params);
    @GET("app/task/week")
    Observable<BaseResult<WeeklyBean>> getWeeklyInfo(@QueryMap(encoded = false) Map<String, String> params);
    @GET("app/userdisciple/lists")
    Observable<BaseResult<List<ApprenticeBean>>> getApprenticeList(@QueryMap(encoded = false) Map<String, String> params);
    @GET("app/userdisciple/notify")
    Observable<BaseResult<List<String>>> getNotifyList(@QueryMap(encoded = false) Map<String, String> params);
    @GET("app/user/invitationcode")
    Observable<BaseResult<InvitationBean>> getInvitationInfo(@QueryMap(encoded = false) Map<String, String> params);


    /**
     * The POST calls send the map as form fields and skip BaseResult, so the caller must read
     * success from the body.
     */
    @FormUrlEncoded
    @POST("app/task/receive")
    Observable<ResponseBody> receiveTask(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("app/task/readtime")
    Observable<ResponseBody> uploadReadTime(@FieldMap(encoded = false) Map<String, String> params);

}
