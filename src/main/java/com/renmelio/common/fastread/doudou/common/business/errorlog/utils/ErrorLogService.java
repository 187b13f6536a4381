/*
 * Retrofit endpoints for error logging: a GET that reads the reporting switch as a raw string, and
 * a form-encoded POST that submits one report.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.business.errorlog.bean.ErrorLogBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ErrorLogService {

    /**
     * The body comes back as an unparsed String, and ErrorLogUtil parses it with JSONObject.
     */
    @GET("yd/exceptionlog/logswitch")
    Observable<String> errorLogSwitch(@QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST("yd/exceptionlog/report")
    Observable<BaseResult<ErrorLogBean>> errorLogRequest(@FieldMap Map<String, String> options);

}
