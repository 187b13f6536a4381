/*
 * Retrofit GET of the version-check path returning the raw body, with the params object sent
 * through a query marked by Obj.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface VersionUpdateService {
    @GET("app/version/check")
    Call<ResponseBody> versionUpdate(@Query(value ="placeholder") @Obj VersionNewUpdateParams entity);
}
