/*
 * Adapts Retrofit's callback to a ResponseData envelope. A status code of 0 becomes onSuccess with
 * the unwrapped data, and every other outcome becomes onFailure with a Throwable carrying a
 * message. onFinish runs once after either path: directly after onSuccess, and through the base
 * onFailure otherwise.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp;

import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SuperCallBack<T> implements Callback<ResponseData<T>> {
    @Override
    public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
        ResponseData<T> ret = response.body();
        // A missing body, as Retrofit gives for a non-2xx or unparsable reply, or a body with no
        // result, goes to the last branch, which logs the HTTP status code.
        if (ret != null && ret.getResult() != null) {
            ResponseData.ResultBean<T> retResult = ret.getResult();
            if (retResult.getStatus() != null) {
                switch (retResult.getStatus().getCode()) {
                    case 0://成功
                        this.onSuccess(call, retResult.getData());
                        break;
                    default:
                        // Returning here matters: onFailure has already called onFinish, so
                        // falling through would call it a second time.
                        this.onFailure(call, new Throwable(retResult.getStatus().getMsg()));
                        return;
                }
            } else {
                this.onFailure(call, new Throwable("Unknown response data format"));
                return;
            }
        } else {
            LogUtils.logd(SuperCallBack.class.getSimpleName(), "onResponse - Status : " + response.code());
            this.onFailure(call, new Throwable("Unknown http parse error!"));
            return;
        }

        onFinish(call);
    }

    @Override
    public void onFailure(Call<ResponseData<T>> call, Throwable t) {
        onFinish(call);
    }

    public abstract void onSuccess(Call<ResponseData<T>> call, T data);

    /***********************************************************************************************在成功或失败之后执行*********************************/
    //在成功或失败之后执行
    public void onFinish(Call<ResponseData<T>> call) {

    }
}
