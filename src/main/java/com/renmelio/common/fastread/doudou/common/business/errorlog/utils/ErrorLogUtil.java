/*
 * Fetches an on/off flag for error reporting from the server and stores it in MMKVDefaultManager,
 * then uses that stored flag to gate form-encoded report uploads. Both calls run the request on
 * the IO scheduler and deliver results on the Android main thread. Reports are sent only while the
 * stored flag is true, and acquireLogSwitch is the call here that writes it.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.renmelio.common.fastread.doudou.common.business.errorlog.bean.ErrorLogBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.ErrorLogRequest;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ErrorLogUtil {

    /***
     * 获取日志接口开关
     */
    public static void acquireLogSwitch() {
        RetrofitHelper.getInstance().createService(ErrorLogRetrofit.class, ErrorLogService.class)
                .errorLogSwitch(new ErrorLogRequest().toMap())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(String result) {
                // Expects {result:{status:{code,msg},data:{switch}}}. getJSONObject, getInt and
                // getString throw when a key is missing, so any gap, or a body that is not JSON,
                // lands in the catch and leaves the stored flag unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                    JSONObject jsonObjectStatus = jsonObjectResult.getJSONObject("status");
                    int code = jsonObjectStatus.getInt("code");
                    String msg = jsonObjectStatus.getString("msg");
                    JSONObject jsonObjectData = jsonObjectResult.getJSONObject("data");
                    // optInt returns 0 when "switch" is absent or not numeric, so only a value of
                    // 1 enables reporting; 2 or a missing key both store false.
                    int switchx = jsonObjectData.optInt("switch");
                    LogUtil.logd("wcy_error", "switch:" + switchx);
                    MMKVDefaultManager.getInstance().setHttpLogSwitch(switchx == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {


            }
        });
    }

    /***
     * 发送http上报
     */
    public static void httpLogReportByOkHttp(ErrorLogRequest errorLogRequest) {
        // The request is skipped entirely while the stored flag is false.
        if (!MMKVDefaultManager.getInstance().isHttpLogSwitch()) {
            return;
        }
        // The caller's ErrorLogRequest supplies all the form fields through toMap().
        Map<String, String> formMap = errorLogRequest.toMap();
        RetrofitHelper.getInstance().createService(ErrorLogRetrofit.class, ErrorLogService.class)
                .errorLogRequest(formMap).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ErrorLogBean>() {
            @Override
            public void onResponse(BaseResult<ErrorLogBean> result, ErrorLogBean data, Disposable disposable) {
                LogUtil.logd("wcy_error", "success");
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Runs BaseObserver's own error handling before logging the message.
                super.onError(code, errorMsg);
                LogUtil.logd("wcy_error", errorMsg);
            }
        });

    }

}
