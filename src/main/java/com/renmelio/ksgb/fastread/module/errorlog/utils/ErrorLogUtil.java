/*
 * Sends error-log reports to the log server and fetches the server-side switch that gates them.
 * httpLogSwitch stores the switch in SettingManager. httpLogReport reads that stored value and
 * sends nothing when it is off or no network is available, so reports follow the value
 * httpLogSwitch last stored, or SettingManager's default before that. Both calls run the request
 * on the io scheduler and deliver callbacks on the Android main thread, and both only log or print
 * failures.
 */
package com.renmelio.ksgb.fastread.module.errorlog.utils;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.ErrorLogRequest;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.errorlog.bean.ErrorLogBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Describe: 错误日志上报工具类
 */

public class ErrorLogUtil {
    /**
     * Built the first time a report passes both checks, then reused for later reports.
     */
    static ErrorLogService sErrorLogService;
    /**
     * Fire-and-forget: returns at once and never tells the caller whether the upload worked.
     */
    public static void httpLogReport(ErrorLogRequest bean) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }

        if (!SettingManager.getInstance().isHttpLogSwitch()) {
            return;
        }

        // The request bean is flattened through its JSON form into string pairs, which become the
        // POST's form fields.
        Map<String, String> map = JsonUtils.jsonStrToMap(bean.toJsonStr());
        if (null == sErrorLogService) {
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            retrofitHelper.setRetrofit(new ErrorLogRetrofit());
            sErrorLogService = retrofitHelper.createService(ErrorLogService.class);
        }
        // The request runs on the io scheduler and the observer callbacks run on the main thread,
        // whichever order the two operators are written in.
        sErrorLogService.errorLogRequest(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ErrorLogBean>() {
                    @Override
                    public void onResponse(BaseResult<ErrorLogBean> result, ErrorLogBean errorLogBean, Disposable disposable) {
                        Log.d("http", "success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // before it is logged.
                        Log.d("http", String.valueOf(e.getMessage()));
                    }
                });

    }

    /**
     * Builds a new service on each call instead of reusing sErrorLogService, and the query carries
     * only the common request parameters.
     */
    public static void httpLogSwitch() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.setRetrofit(new ErrorLogRetrofit());
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        ErrorLogService errorLogService = retrofitHelper.createService(ErrorLogService.class);
        errorLogService.errorLogSwitch(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Expects the body as result.status.code/msg and result.data.switch. A
                        // read error, bad JSON or a missing object or key lands in the catch and
                        // leaves the stored switch unchanged.
                        try {
                            String result = value.string();
                            JSONObject resultJson = new JSONObject(result);
                            JSONObject baseResultJson = resultJson.getJSONObject("result");
                            JSONObject statusJson = baseResultJson.getJSONObject("status");
                            int code = statusJson.getInt("code");
                            String msg = statusJson.getString("msg");
                            JSONObject dataJson = baseResultJson.getJSONObject("data");
                            // optInt gives 0 when switch is absent or not numeric, so only an
                            // explicit 1 turns reports on; for example, 2 stores false.
                            int logSwitch = dataJson.optInt("switch");
                            SettingManager.getInstance().setHttpLogSwitch(logSwitch == 1 ? true:false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so the switch stored earlier stays in effect.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
