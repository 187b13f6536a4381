/*
 * Adapts an RxJava Observer to BaseResult responses: onSubscribe keeps the Disposable so
 * onResponse can receive it, and onNext sends code 0 to onResponse and anything else to
 * onError(int, String). A missing result or status is reported as Constants.ErrCode.NoData, and a
 * stream Throwable as code -1 with its message. onComplete forwards to onFinish, which the error
 * path does not call; both hooks are empty by default.
 */
package com.renmelio.ksgb.fastread.common.net.rx;

import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {

    protected Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResult<T> result) {
        if (result.result != null && result.result.status != null) {
            if (result.result.status.code == 0) {
                onResponse(result, result.result.data, mDisposable);
            } else {
                onError(result.result.status.code, result.result.status.msg);
            }
        } else {
            onError(Constants.ErrCode.NoData, "no data");
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(-1, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {

    }

    public abstract void onResponse(BaseResult<T> result, T data, Disposable disposable);

    public void onError(int code, String errDesc) {

    }

}
