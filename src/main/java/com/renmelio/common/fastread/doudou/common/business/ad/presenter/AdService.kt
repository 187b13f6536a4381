/*
 * Retrofit interface for the statistics endpoints under yd/pvuv and for the login status report.
 * The Observable methods build cold RxJava streams, so nothing is sent until a caller subscribes.
 * uploadLoginStatus returns a Call instead, which is sent when executed or enqueued, for example
 * with UploadLoginStatusCallback.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import com.renmelio.common.fastread.doudou.common.business.ad.AdRequestParams
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 统计上报接口：广告请求、展示、点击与页面 pv/uv。
 */
interface AdService {

    @GET("yd/pvuv/adpv")
    fun pVUVAdStatics(@Query("placeholder") @Obj params: AdRequestParams): Observable<BaseResult<Any>>

    @GET("yd/pvuv/advideopv")
    fun pVUVAdStaticsVideo(@Query("placeholder") @Obj params: AdRequestParams): Observable<BaseResult<Any>>

    @GET("yd/pvuv/apponepagepv")
    fun pvuvStatics(@QueryMap params: Map<String, String?>): Observable<BaseResult<Any>>

    @GET("yd/pvuv/apponepagepv")
    fun pVUVstaticsSearch(@Query("pv_uv_page_type") pvuvType: String, @Query("key") key: String): Observable<BaseResult<Any>>

    @GET("yd/pvuv/apponepagepv")
    fun pVUVEverydayDialogStatics(@QueryMap params: Map<String, String?>): Observable<BaseResult<Any>>

    @GET("yd/pvuv/viewad")
    fun viewAd(): Observable<BaseResult<Any>>

    @GET("yd/user/loginstatus")
    fun uploadLoginStatus(): Call<BaseResult<Any>>
}
