/*
 * Retrofit GET declaration whose query string comes from the given map. It returns an RxJava
 * Observable of a BaseResult wrapping a list of MessageBean.
 */
package com.renmelio.ksgb.fastread.module.message.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MessageApi {

    @GET("yd/jpushmessageconfig/getsendmsglist")
    Observable<BaseResult<List<MessageBean>>> getUnreadMessage(
            @QueryMap Map<String, String> params);

}
