package com.renmelio.ksgb.fastread.commonlib.network;

import android.app.Activity;
import android.content.Context;

import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import java.util.Map;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands one request's answer to its listener: an HttpResult with code 1 gives its source to
 * onSuccessful, any other code or an error goes to onFail. The request's number (the listeners
 * tell their requests apart by it in both) and extras come back with either, and a loading dialog
 * shows while the request runs when asked for.
 */
public class MySubscriber<T> extends DisposableObserver<T> {

    private final SubscriberListener listener;
    private final Context context;
    private final int what;
    private final Map extras;
    private final boolean showLoading;
    private LoadingDialog loadingDialog;

    public MySubscriber(SubscriberListener listener, Context context, int what, Map extras, boolean showLoading) {
        this.listener = listener;
        this.context = context;
        this.what = what;
        this.extras = extras;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context, "加载中...");
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        if (listener == null) return;
        if (t instanceof HttpResult) {
            HttpResult<?> result = (HttpResult<?>) t;
            if (result.code == HttpResult.SUCCESS) {
                listener.onSuccessful(result.source, what, extras);
            } else {
                listener.onFail(result.message, what, extras);
            }
        } else {
            listener.onSuccessful(t, what, extras);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        if (listener != null) listener.onFail(e.getMessage(), what, extras);
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
