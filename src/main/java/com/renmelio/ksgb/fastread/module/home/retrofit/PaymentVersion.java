/*
 * Makes ADsService calls on the IO scheduler and handles their results on the main thread. Each
 * call starts from the base request fields turned into a string map. checkDailyRewordStatus adds
 * type and passes that same map to getCoinReword, so the claim repeats the status query's
 * parameters. Outcomes reach only the callback given to setCallBack, and nothing is reported while
 * it is null.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import android.content.Context;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Free or paid version, and the daily coin reward of the paid one. checkIsFreeVersion stores the
 * server's switch; checkDailyRewordStatus takes today's coins when not yet taken and tells the
 * callback 1 (coins arrived, read again), else 0 when the chapter had no content (not enough balance).
 */
public class PaymentVersion {
    private final Context mContext;
    private CallBack mCallBack;

    public PaymentVersion(Context context) {
        mContext = context;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private ADsService service() {
        // Each request uses a new service built by a fresh RetrofitHelper.
        return new RetrofitHelper().createService(ADsService.class);
    }

    private Map<String, String> params() {
        // Serializes a new BaseRequestParams to JSON and reads it back as a string map, which
        // checkDailyRewordStatus then adds a key to.
        return JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
    }

    public void checkIsFreeVersion() {
        service().isFreeVersion(params())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionConfig>() {
                    @Override
                    public void onResponse(BaseResult<VersionConfig> result, VersionConfig data, Disposable disposable) {
                        // When data is missing, the stored switch is left unchanged.
                        if (data != null) {
                            SettingManager.getInstance().setIsFreeVersion(data.is_free_version);
                        }
                    }
                });
    }

    /**
     * type: where it is asked from (0 main screen, 1 reader); hasContent: the chapter could be read.
     */
    public void checkDailyRewordStatus(final int type, final boolean hasContent) {
        // Declared final so the observer can pass this same map, type included, on to
        // getCoinReword.
        final Map<String, String> params = params();
        params.put("type", String.valueOf(type));
        service().checkRewordStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RewardsStatus>() {
                    @Override
                    public void onResponse(BaseResult<RewardsStatus> result, RewardsStatus data, Disposable disposable) {
                        // is_get 0 means the reward is not yet taken, so the claim runs. Otherwise
                        // 0 is reported only when hasContent is false; for example, type 1 with
                        // hasContent false reports 0, and so does a null data with hasContent
                        // false.
                        if (data != null && data.is_get == 0) {
                            getCoinReword(params);
                        } else if (!hasContent && mCallBack != null) {
                            mCallBack.onCallBack(0);
                        }
                    }
                });
    }

    private void getCoinReword(Map<String, String> params) {
        service().getCoinReword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onResponse(BaseResult<String> result, String data, Disposable disposable) {
                        // Reports 1 whenever onResponse is reached, whatever data holds.
                        if (mCallBack != null) {
                            mCallBack.onCallBack(1);
                        }
                    }
                });
    }
}
