/*
 * Unwraps a BaseResult for an RxJava Consumer: a status code of 0 hands the payload to the
 * subclass's onResponse, while any other code, or a missing result or status, goes to onError with
 * FAIL_CODE or the server's code and message; onError does nothing unless overridden.
 */
package com.renmelio.ksgb.fastread.common.net.rx;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.functions.Consumer;

public abstract class BaseConsumer<T> implements Consumer<BaseResult<T>> {
    public final int SUCCESS_CODE = 0;
    public final int FAIL_CODE = -1;

    @Override
    public void accept(BaseResult<T> result) throws Exception {
        if (result.result != null && result.result.status != null) {
            if (result.result.status.code == SUCCESS_CODE) {
                onResponse(result, result.result.data);
            } else {
                onError(result.result.status.code, result.result.status.msg);
            }
        } else {
            onError(FAIL_CODE, "no data");
        }
    }

    public abstract void onResponse(BaseResult<T> result, T data);

    public void onError(int code, String errDesc) {

    }
}
