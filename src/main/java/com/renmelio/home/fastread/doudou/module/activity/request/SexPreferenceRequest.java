/*
 * Builds the sex-preference service through the shared RetrofitHelper, sends the query map held
 * since construction, and reports the result to an INetCommCallback. The request runs on the io
 * scheduler. Success means a body with an envelope, a status and code 0. A non-zero code, a
 * missing envelope or status, or a thrown error all end in onError.
 */
package com.renmelio.home.fastread.doudou.module.activity.request;

import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.home.fastread.doudou.module.activity.model.SexPreferenceResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Asks the server whether this device's user still has to choose a reading preference, and which
 * page to open first. The answer comes back on the main thread.
 */
public class SexPreferenceRequest {

    private final Map<String, String> params;

    public SexPreferenceRequest(Map<String, String> params) {
        // A null map becomes an empty one, so the query always has a map. A map that is passed in
        // is stored, not copied, so later changes to it reach the next fetch.
        this.params = params == null ? new HashMap<>() : params;
    }

    public void fetch(INetCommCallback<SexPreferenceResponse> callback) {
        RetrofitHelper.getInstance().createService(SimpleRetrofit.class, Api.class)
                .getSexPreference(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // All three checks must pass before data is handed on. The data itself may
                    // still be null.
                    if (result.result != null && result.result.status != null && result.result.status.code == 0) {
                        callback.onResponse(result.result.data);
                    } else {
                        // Example: a body with no status reports -1 and "no data". A status with
                        // code 3 reports 3 and that status's msg.
                        callback.onError(result.result == null || result.result.status == null ? -1 : result.result.status.code,
                                result.result == null || result.result.status == null ? "no data" : result.result.status.msg);
                    }
                }, throwable -> callback.onError(-1, throwable.getMessage()));
    }

    interface Api {
        @GET("app/user/sex_preference")
        Observable<BaseResult<SexPreferenceResponse>> getSexPreference(@QueryMap Map<String, String> params);
    }
}
