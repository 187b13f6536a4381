/*
 * Turns an RxJava stream of BaseResult envelopes into success and failure callbacks. onNext checks
 * the nested result status: code 0 passes the data to onResponse, and anything else, along with
 * stream errors, goes to onError(int, String). The disposable from onSubscribe is kept and handed
 * to onResponse.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;

public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {
    protected Disposable mDisposable;


    @Override
    public void onSubscribe(Disposable disposable) {
        mDisposable = disposable;
    }

    @Override
    public void onNext(BaseResult<T> baseResult) {
        // A missing result or status goes to onError with a fixed local code and "no data" rather
        // than throwing, so onResponse only ever sees envelopes that carry a status.
        if (baseResult.result == null || baseResult.result.status == null) {
            onError(-11282, "no data");
            return;
        }
        if (baseResult.result.status.code == 0) {
            onResponse(baseResult, baseResult.result.data,mDisposable);
        } else {
            onError(baseResult.result.status.code, baseResult.result.status.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        String msg = "";
        // A null error or an empty message becomes "error", and stream failures always reach
        // onError with code -1.
        if (e == null || TextUtils.isEmpty(e.getMessage())) {
            msg = "error";
        } else {
            msg = e.getMessage();
            e.printStackTrace();
        }
        onError(-1, msg);
    }

    @Override
    public void onComplete() {
        onFinish();
    }


    /**
     * Empty by default; subclasses override it to react to failures.
     */
    public void onError(int code, String msg) {


    }

    public void onFinish() {

    }

    public abstract void onResponse(BaseResult<T> baseResult, T t, Disposable disposable);

}
