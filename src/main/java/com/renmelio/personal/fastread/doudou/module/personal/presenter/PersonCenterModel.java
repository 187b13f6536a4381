/*
 * Fetches the user profile, charge records, consume records and comments through the Retrofit
 * PersonCenterService. Each request subscribes on the IO scheduler and delivers on the Android
 * main thread to an INetCommCallback. Every subscription's Disposable is added to mDisposables for
 * cancel(), which PersonCenterPresenter.detachView calls. Each handler checks the inherited
 * mDisposable before touching the callback.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.module.login.bean.ChargeBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.ConsumeBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CommentBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Disposables are gathered in onSubscribe so that cancel() can release them together.
 */
public class PersonCenterModel {
    /**
     * Nothing in this class removes entries, so disposables of finished requests stay in the list.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * The cached bean is delivered before any network check, so the callback may be called twice.
     * It receives either the cache then the server data, or the cache then onError(-1) when
     * offline.
     */
    public void getUserInfo(String type, INetCommCallback<UserBean> callback) {
        UserBean userBean = DiskLruCacheUtils.get(type, UserBean.class);
        callback.onResponse(userBean);

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class) ;
        // The type argument serves only as the cache key; the request itself always sends "0".
        service.getUserInfo("0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override public void onResponse(BaseResult<UserBean> t, UserBean data,
                                                     Disposable disposable) {
                        // Nothing is delivered once mDisposable.isDisposed() holds.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // When BaseResult.isNotNull fails, nothing at all reaches the callback,
                        // neither a response nor an error.
                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t.result.data);
                        }
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The incoming code is replaced with -100 and only the message is kept.
                        callback.onError(-100, message);
                    }
                });
    }

    /**
     * Disposables are recorded when each request is subscribed, so pending requests are covered.
     */
    public void cancel() {
        Utils.dispose(mDisposables);
    }


    /**
     * Delivers the whole BaseResult rather than just the list, so the caller can read paging
     * fields from it.
     */
    public void getChargeInfos(PageRequestParams params, INetCommCallback<BaseResult<List<ChargeBean>>> callback){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class) ;
        service.getChargeInfos(params,"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChargeBean>>() {
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override public void onResponse(BaseResult<List<ChargeBean>> t, List<ChargeBean> data,
                                                     Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t);
                        }
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // Unlike the other methods here, the original error code is passed
                        // through.
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * No connectivity check is made first, so being offline surfaces only through the request's
     * own error path, reported as -100.
     */
    public void getConsumeInfos(PageRequestParams params, INetCommCallback<BaseResult<List<ConsumeBean>>> callback){
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class) ;
        service.getConsumeInfos(params,"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ConsumeBean>>() {
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override public void onResponse(BaseResult<List<ConsumeBean>> t, List<ConsumeBean> data,
                                                     Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t);
                        }
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, message);
                    }
                });

    }

    /**
     * Same shape as getChargeInfos, except that errors are reported with code -100.
     */
    public void getCommentInfos(PageRequestParams params, INetCommCallback<BaseResult<List<CommentBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class) ;
        service.getCommentInfos(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CommentBean>>() {
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override public void onResponse(BaseResult<List<CommentBean>> t,
                                                     List<CommentBean> data,
                                                     Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t);
                        }
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, message);
                    }
                });
    }
}
