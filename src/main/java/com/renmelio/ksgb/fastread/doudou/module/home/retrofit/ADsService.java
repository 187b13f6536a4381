/*
 * Declares the Retrofit GET endpoints for ad configuration, single ads, launch statistics, coin
 * rewards and version flags, each taking its parameters as a query map and returning an RxJava
 * Observable of a BaseResult wrapper.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.retrofit;

import com.renmelio.ksgb.fastread.module.home.retrofit.AdItemBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.RewardsStatus;
import com.renmelio.ksgb.fastread.module.home.retrofit.VersionConfig;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ADsService {
    /**
     * 嘟加省广告位返回
     * app/appadconfig/adlist
     *
     */
    @GET("app/appadconfig/adlist")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@QueryMap Map<String, String> params);

    /**
     * 获取广告
     */
    @GET("yd/jingshiad/ad")
    Observable<BaseResult<AdItemBean>> getAd(@QueryMap Map<String, String> params);

    /**
     * 统计新用户,日活，启动APP的PV，UV
     * app/userstart/add
     *
     */
    @GET("app/userstart/add")
    Observable<BaseResult<String>> pVUVLaunchApp(@QueryMap Map<String, String> params);

    /**
     * Returns the same list type as getNewAdsConfig from a different path;
     * ADConfigs.updateAdConfig calls getNewAdsConfig, not this one.
     */
    @GET("yd/appad/applists")
    Observable<BaseResult<List<ADConfigBean>>> getAdsConfig(@QueryMap Map<String, String> params);

    @GET("yd/appdoudougivecoin/getCoin")
    Observable<BaseResult<String>> getCoinReword(@QueryMap Map<String, String> params);

    @GET("yd/appdoudougivecoin/isalreadygetcoin")
    Observable<BaseResult<RewardsStatus>> checkRewordStatus(@QueryMap Map<String, String> params);

    @GET("yd/appdoudouversion/is_free_version")
    Observable<BaseResult<VersionConfig>> isFreeVersion(@QueryMap Map<String, String> params);
}
