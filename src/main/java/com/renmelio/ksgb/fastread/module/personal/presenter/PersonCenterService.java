/*
 * Retrofit declarations for the personal-center endpoints. GET methods take a query map and POST
 * methods a form-encoded field map, which the callers build from request-parameter JSON. Most
 * return an RxJava Observable of BaseResult; countMessage returns a Call run with enqueue, and
 * submitFeedback returns the raw ResponseBody.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PersonCenterService {

    @GET("yd/user/one")
    Observable<BaseResult<UserBean>> getUserInfo(@QueryMap Map<String, String> map);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, while paths without
     * it are appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/yd/user/appsex")
    Observable<BaseResult<UserBean>> modifySex(@FieldMap Map<String, String> params);

    @GET("yd/pay/applists")
    Observable<BaseResult<List<ChargeBean>>> getChargeInfos(@QueryMap Map<String, String> map);

    @GET("yd/consume/lists")
    Observable<BaseResult<List<ConsumeBean>>> getConsumeInfos(@QueryMap Map<String, String> map);

    @GET("yd/comment/lists")
    Observable<BaseResult<List<CommentBean>>> getCommentInfos(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("yd/user/app")
    Observable<BaseResult<UserBean>> registerByDeviceId(@FieldMap Map<String, String> map);

    @GET("yd/app/istestappversion")
    Observable<BaseResult<ConfigBean>> getConfig(@QueryMap Map<String, String> map);

    /**
     * Also resolved from the host root because of its leading slash. It returns a Call, which the
     * caller runs with enqueue.
     */
    @FormUrlEncoded
    @POST("/yd/jpushmessage/click")
    Call<ResponseBody> countMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yd/suggest/add")
    Observable<ResponseBody>  submitFeedback(@FieldMap Map<String, String> params);

    @GET("yd/suggest/lists")
    Observable<BaseResult<List<FeedbackBean>>> feedbackList(@QueryMap Map<String, String> params);
}
