package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import a.a.k;

import com.renmelio.common.fastread.doudou.common.business.ad.BxmAdBean;
import com.renmelio.common.fastread.doudou.common.business.ad.UserTempToken;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdReqParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import d.c.f;
import d.c.t;

import java.util.List;

/**
 * 广告api
 */

public interface ADsService {

    /**
     * 信息流广告接口
     */
    @f(a = "agent/openRequest.do")
    k<String> getKuaiyouAd(@t(a = "placeholder") @Obj KuaiyouAdReqParams params);

    /**
     * 获取博训明信息流广告
     */
    @f(a = "adMaterialApi/getAdMaterial")
    k<BxmAdBean> getBxmAd(@t(a = "placeholder") @Obj BXMAdRequestParams params);

    /**
     * 获取信息流广告配置
     */
    @f(a = "app/doudouv41x/appadnewconfig/adlistv4")
    k<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@t(a = "origin") String origin);

    /**
     * 获取用户临时通讯token
     */
    @f(a = "/saf/user/token")
    k<BaseResult<UserTempToken>> getUserTempToken();
}
