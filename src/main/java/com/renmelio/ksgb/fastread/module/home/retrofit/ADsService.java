/*
 * Retrofit interface for the ad and reward endpoints. Every method is a GET whose parameters come
 * from a query map and returns an RxJava Observable of a BaseResult wrapping the payload. The
 * paths are relative, so they resolve against the base URL of whichever Retrofit instance creates
 * the service, such as DynamicSimpleRetrofit in ADConfigs.updateAdConfig.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ADsService {

    @GET("yd/appad/applists")
    Observable<BaseResult<List<ADConfigBean>>> getAdsConfig(@QueryMap Map<String, String> params);

    @GET("yd/appad/adlist")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@QueryMap Map<String, String> params);

    @GET("yd/jingshiad/ad")
    Observable<BaseResult<AdItemBean>> getAd(@QueryMap Map<String, String> params);

    /**
     * 查询奖励是否已领取
     */
    @GET("yd/appdoudougivecoin/isalreadygetcoin")
    Observable<BaseResult<RewardsStatus>> checkRewordStatus(@QueryMap Map<String, String> params);

    /**
     * 领取奖励
     */
    @GET("yd/appdoudougivecoin/getCoin")
    Observable<BaseResult<String>> getCoinReword(@QueryMap Map<String, String> params);

    /**
     * 查询是否免费版本
     */
    @GET("yd/appdoudouversion/is_free_version")
    Observable<BaseResult<VersionConfig>> isFreeVersion(@QueryMap Map<String, String> params);

}
