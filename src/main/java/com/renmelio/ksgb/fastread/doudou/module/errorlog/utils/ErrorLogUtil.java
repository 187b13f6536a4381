/*
 * Reports HTTP error logs to a log server and fetches the server-side on/off switch that gates
 * those reports. httpLogSwitch posts the common request parameters, reads a switch flag and an
 * upload timeout from the reply, and stores both in SettingManager. httpLogReport then sends a
 * report only when the network is up and that stored switch is on. Both requests turn their
 * parameters into JSON, flatten it into a string map and post it through a Retrofit service on the
 * IO thread, with results handled on the main thread.
 */
package com.renmelio.ksgb.fastread.doudou.module.errorlog.utils;

import com.renmelio.ksgb.fastread.module.errorlog.utils.ErrorLogRetrofit;
import com.renmelio.ksgb.fastread.module.errorlog.utils.ErrorLogService;
import android.util.Log;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.ErrorLogRequest;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.errorlog.bean.ErrorLogBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ErrorLogUtil {
    /**
     * Built on the first report that passes both checks and reused by later reports; httpLogSwitch
     * builds its own service on each call instead.
     */
    static ErrorLogService sErrorLogService;

    public static void httpLogReport(ErrorLogRequest request) {

        // Without a network the report is dropped, not queued.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        // The switch read here is the value httpLogSwitch last stored from the server.
        if (!SettingManager.getInstance().isHttpLogSwitch()) {
            return;
        }
        // The request is serialized to JSON and flattened into the string map sent as request
        // fields.
        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(request.toJsonStr());
        if (sErrorLogService == null) {
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            retrofitHelper.setRetrofit(new ErrorLogRetrofit());
            sErrorLogService = retrofitHelper.createService(ErrorLogService.class);
        }
        // subscribeOn moves the call to the IO thread wherever it sits in the chain, and observeOn
        // runs the callbacks on the main thread. Outcomes are only logged.
        sErrorLogService.errorLogRequest(jsonMap).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ErrorLogBean>() {
                    @Override
                    public void onResponse(BaseResult<ErrorLogBean> baseResult,
                                           ErrorLogBean responseObj, Disposable d) {
                        Log.d("http", "success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e == null) {
                            return;
                        }
                        // String.valueOf logs "null" when the throwable carries no message.
                        Log.d("http", String.valueOf(e.getMessage()));
                    }
                });
    }

    public static void httpLogSwitch() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        RetrofitHelper helper = new RetrofitHelper();
        helper.setRetrofit(new ErrorLogRetrofit());
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(params.toJsonStr());
        ErrorLogService errorLogService = helper.createService(ErrorLogService.class);
        errorLogService.errorLogSwitch(jsonMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseStr = responseBody.string();
                            // Expects result.status and result.data objects. Any missing object or
                            // required field throws and is caught below. Both settings then stay
                            // unchanged, because they are written only after all parsing succeeds.
                            JSONObject jsonObject = new JSONObject(responseStr).getJSONObject("result");
                            JSONObject status = jsonObject.getJSONObject("status");
                            int code = status.getInt("code");
                            String msg = status.getString("msg");
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optInt yields 0 when "switch" is absent, and only exactly 1 turns
                            // logging on, so a value of 2 or a missing key both mean off.
                            int switchX = data.optInt("switch");
                            int timeout = data.getInt("timeout");
                            SettingManager.getInstance().setHttpLogSwitch(switchX==1?true:false);
                            SettingManager.getInstance().setHttpTimeoutUpload(timeout);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
