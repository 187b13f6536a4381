/*
 * Retrofit interface with one POST endpoint that returns the ad configuration list inside
 * BaseResult as an RxJava Observable.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

public interface AdService {

    /**
     * 获取新配置的广告
     */
    @POST("ad/adConfigBeanList")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@Body BaseRequestParams requestParams);

}
