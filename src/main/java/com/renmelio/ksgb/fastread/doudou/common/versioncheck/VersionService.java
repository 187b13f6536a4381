package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VersionService {
    /**
     * Query parameters are the fields of VersionReqParams flattened into a string map.
     */
    @GET("yd/version/check")
    Call<VersionInfoBean> checkVersion(@QueryMap Map<String, String> params);
}
