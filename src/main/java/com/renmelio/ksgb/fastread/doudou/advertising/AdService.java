package com.renmelio.ksgb.fastread.doudou.advertising;

import b.a.j_2;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;

import e.c.a_2;
import e.c.o;

import java.util.List;

/**
 * Requests ad configuration from the ad/adConfigBeanList route. The result wraps a list of
 * ADConfigBean.
 */
public interface AdService {

    /**
     * 获取新配置的广告
     */
    @o(a = "ad/adConfigBeanList")
    j_2<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@a_2 BaseRequestParams requestParams);

}
