/*
 * Retrofit service for the social space settings: one GET whose answer, wrapped in BaseResult,
 * comes back as an RxJava Observable.
 */
package com.renmelio.home.fastread.doudou.module.activity.api;

import com.renmelio.common.fastread.doudou.common.bean.SpaceSettingBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface ISpaceService {

    @GET("app/social/space/setting")
    Observable<BaseResult<SpaceSettingBean>> getSpaceSetting();
}
