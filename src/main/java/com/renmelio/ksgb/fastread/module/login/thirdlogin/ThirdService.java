/*
 * Retrofit endpoint declarations whose paths resolve against the base URL of the Retrofit used by
 * createService. The three GET calls returning ResponseBody leave parsing to the caller. The two
 * yd/user calls return BaseResult-wrapped beans.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.login.bean.BindUserBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ThirdService {
  @GET("sns/oauth2/access_token")Observable<ResponseBody> getAccessToken(@QueryMap
      Map<String, String> params);

  @GET("sns/userinfo")Observable<ResponseBody> getWxUserInfo(@QueryMap
      Map<String, String> params);

  /**
   * Used by SinaLogin together with SinaRetrofit; the map carries access_token and uid as query
   * parameters.
   */
  @GET("2/users/show.json")Observable<ResponseBody> getWbUserInfo(@QueryMap
      Map<String, String> params);

  /**
   * Form-encoded, so each map entry is sent as one form field. BindHelper.bind supplies the map.
   */
  @FormUrlEncoded
  @POST("yd/user/appthirdpartybind") Observable<BaseResult<BindUserBean>> bindUser(@FieldMap Map<String, String> params);

  @GET("yd/user/isbind")Observable<BaseResult<ThirdBindInfo>> getThirdBindInfo(@QueryMap Map<String, String> params);
}
