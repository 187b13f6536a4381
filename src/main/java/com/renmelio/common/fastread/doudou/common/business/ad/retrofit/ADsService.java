package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.business.ad.BxmAdBean;
import com.renmelio.common.fastread.doudou.common.business.ad.UserTempToken;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdReqParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

/**
 * 广告api
 */

public interface ADsService {

    /**
     * 信息流广告接口
     */
    @GET("agent/openRequest.do")
    Observable<String> getKuaiyouAd(@Query("placeholder") @Obj KuaiyouAdReqParams params);

    /**
     * 获取博训明信息流广告
     */
    @GET("adMaterialApi/getAdMaterial")
    Observable<BxmAdBean> getBxmAd(@Query("placeholder") @Obj BXMAdRequestParams params);

    /**
     * 获取信息流广告配置
     */
    @GET("app/doudouv41x/appadnewconfig/adlistv4")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@Query("origin") String origin);

    /**
     * 获取用户临时通讯token
     */
    @GET("/saf/user/token")
    Observable<BaseResult<UserTempToken>> getUserTempToken();
}
