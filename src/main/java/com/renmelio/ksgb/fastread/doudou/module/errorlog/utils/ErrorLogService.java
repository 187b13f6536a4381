package com.renmelio.ksgb.fastread.doudou.module.errorlog.utils;

import com.renmelio.ksgb.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.module.errorlog.bean.ErrorLogBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ErrorLogService {

    @FormUrlEncoded
    @POST("yd/exceptionlog/report")
    Observable<BaseResult<ErrorLogBean>> errorLogRequest(@FieldMap Map<String, String> params);

    /**
     * Returns the raw body because ErrorLogUtil parses the switch JSON itself rather than through
     * BaseResult.
     */
    @GET("yd/exceptionlog/logswitch")
    Observable<ResponseBody> errorLogSwitch(@QueryMap Map<String, String> params);
}
