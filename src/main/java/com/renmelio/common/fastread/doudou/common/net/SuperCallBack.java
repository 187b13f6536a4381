/*
 * Adapts Retrofit callbacks to a wrapped response, so a subclass only implements onSuccess. It
 * unwraps body → result → status and calls onSuccess only when the status code is 0. A missing
 * body, a missing result, a missing status or any other code goes to onFailure. onFinish runs once
 * per call, directly after success or through the default onFailure, so an onFailure override that
 * skips super also skips onFinish.
 */
package com.renmelio.common.fastread.doudou.common.net;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SuperCallBack<T> implements Callback<ResponseData<T>> {
    @Override
    public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
        ResponseData<T> data = response.body();
        // Retrofit's body() is null for non-2xx responses, so those arrive here with only the HTTP
        // code logged.
        if (data == null || data.getResult() == null) {
            LogUtil.logd(SuperCallBack.class.getSimpleName(), "onResponse - Status : " + response.code());
            onFailure(call, new Throwable("Unknown http parse error!"));
            // This return and the other failure returns are required: onFailure has already run
            // onFinish, and falling through would run it a second time.
            return;
        } else {
            ResponseData.ResultBean<T> result = data.getResult();
            if (result.getStatus() == null) {
                onFailure(call, new Throwable("Unknown response data format"));
                return;
            } else {
                // Only code 0 counts as success; for example, code 1001 reaches onFailure with the
                // server's msg as the Throwable message.
                if (result.getStatus().getCode() == 0) {
                    onSuccess(call, result.getData());
                } else {
                    onFailure(call, new Throwable(result.getStatus().getMsg()));
                    return;
                }
            }
        }
        onFinish(call);
    }

    @Override
    public void onFailure(Call<ResponseData<T>> call, Throwable e) {
        onFinish(call);
    }

    public abstract void onSuccess(Call<ResponseData<T>> call, T t);

    public void onFinish(Call<ResponseData<T>> call) {
    }
}
