/*
 * Fetches user info, the paged charge, consume and comment lists, and app config over Retrofit.
 * Each method first checks connectivity; when offline it reports onError(-1, "no net") without
 * making a request. Otherwise it flattens its params into a string map, runs the call on the IO
 * scheduler and delivers results to the INetCommCallback on the Android main thread. Every
 * subscription's Disposable goes into one shared list, so cancel() stops them all together, and
 * each observer drops its result once its own subscription is disposed. Request failures reach the
 * callback as -100, except in the charge list, which forwards the observer's code.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.presenter;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonCenterModel {

    /**
     * Disposables are added when a request is subscribed, so cancel() also disposes requests that
     * are still pending.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * PersonCenterPresenter.detachView calls this. Afterwards the isDisposed checks in each
     * observer suppress any late result or error.
     */
    public void cancel(){
        Utils.dispose(mDisposables);
    }

    /**
     * 获取用户信息
     * @param user_id
     * @param callback
     */
    public void getUserInfo(String user_id,final INetCommCallback<UserBean> callback) {
        // The cached user, keyed by user_id, is handed to the callback before any network check.
        // The callback therefore always gets one onResponse with the cached value, and a second
        // one if the request succeeds. user_id serves only as this cache key; the request map is
        // built from a fresh BaseRequestParams.
        UserBean user = DiskLruCacheUtils.get(user_id,UserBean.class);

        //优先从硬盘中取出,然后请求网络
        callback.onResponse(user);

        // When offline, the caller sees the cached onResponse followed by onError(-1, "no net"),
        // and no request is sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {

            callback.onError(-1,"no net");
            return;
        }

        BaseRequestParams baseRequestParams = new BaseRequestParams();

       RetrofitHelper retrofitHelper = new RetrofitHelper();

        // The params are serialized to JSON and then flattened into a String map that fills the
        // service's @QueryMap.
        Map<String,String> map = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());


        // subscribeOn puts the HTTP call on the IO pool wherever it sits in the chain. observeOn
        // moves every callback below onto the main thread, so INetCommCallback code may update
        // views.
        retrofitHelper.createService(PersonCenterService.class)
                .getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        // mDisposable is inherited from BaseObserver; once it is disposed the
                        // error is swallowed, so a cancelled request reports nothing.
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        // The observer's code is replaced by -100, so callers can tell a failed
                        // request from the offline -1 case, though they don't see the original
                        // code.
                        callback.onError(-100,msg);

                    }

                    @Override
                    public void onResponse(BaseResult<UserBean> baseResult,
                                           UserBean serverBean, Disposable d) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        // Only a result that passes BaseResult.isNotNull is forwarded, and only
                        // the unwrapped result.data user; otherwise the callback gets no second
                        // call.
                        if(BaseResult.isNotNull(baseResult)) {

                            callback.onResponse(baseResult.result.data);

                        }

                    }
                });
    }



    /**
     * Loads one page of charge records; the callback receives the whole BaseResult wrapper rather
     * than just the list.
     */
    public void getChargeInfos(PageRequestParams pageRequestParams,
                               final INetCommCallback<BaseResult<List<ChargeBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1,"no net");
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String,String> map = JsonUtils.jsonStrToMap(pageRequestParams.toJsonStr());
        // Every charge request carries __flush_cache=1 beside the page parameters; the comment
        // list request does not add it.
        map.put("__flush_cache", "1");

        retrofitHelper.createService(PersonCenterService.class)
                .getChargeInfos(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChargeBean>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        // Unlike the other methods here, this one passes the observer's code
                        // through unchanged instead of -100.
                        callback.onError(code,msg);

                    }

                    @Override
                    public void onResponse(BaseResult<List<ChargeBean>> baseResult,
                                           List<ChargeBean> serverBean, Disposable d) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if(BaseResult.isNotNull(baseResult)) {

                            callback.onResponse(baseResult);

                        }

                    }
                });
    }



    /**
     * Follows the same flow as getChargeInfos, for consume records and also with __flush_cache=1,
     * but failures arrive as -100.
     */
    public void getConsumeInfos(PageRequestParams pageRequestParams,
                               final INetCommCallback<BaseResult<List<ConsumeBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1,"no net");
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String,String> map = JsonUtils.jsonStrToMap(pageRequestParams.toJsonStr());
        map.put("__flush_cache", "1");

        retrofitHelper.createService(PersonCenterService.class)
                .getConsumeInfos(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ConsumeBean>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        callback.onError(-100,msg);

                    }

                    @Override
                    public void onResponse(BaseResult<List<ConsumeBean>> baseResult,
                                           List<ConsumeBean> serverBean, Disposable d) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if(BaseResult.isNotNull(baseResult)) {

                            callback.onResponse(baseResult);

                        }

                    }
                });
    }

    /**
     * Comment pages are requested with only the serialized page parameters. A result that fails
     * BaseResult.isNotNull is dropped with no callback at all, so the caller is never told.
     */
    public void getCommentInfos(PageRequestParams pageRequestParams,
                                final INetCommCallback<BaseResult<List<CommentBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1,"no net");
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String,String> map = JsonUtils.jsonStrToMap(pageRequestParams.toJsonStr());

        retrofitHelper.createService(PersonCenterService.class)
                .getCommentInfos(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CommentBean>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        callback.onError(-100,msg);

                    }

                    @Override
                    public void onResponse(BaseResult<List<CommentBean>> baseResult,
                                           List<CommentBean> serverBean, Disposable d) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if(BaseResult.isNotNull(baseResult)) {

                            callback.onResponse(baseResult);

                        }

                    }
                });
    }


    /**
     * Config takes no caller params; a fresh BaseRequestParams supplies the whole query.
     */
    public void getConfig(final INetCommCallback<ConfigBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1,"no net");
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams requestParams = new BaseRequestParams();

        Map<String,String> map = JsonUtils.jsonStrToMap(requestParams.toJsonStr());

        retrofitHelper.createService(PersonCenterService.class)
                .getConfig(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ConfigBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        callback.onError(-100,msg);

                    }

                    @Override
                    public void onResponse(BaseResult<ConfigBean> baseResult,
                                           ConfigBean serverBean, Disposable d) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if(BaseResult.isNotNull(baseResult)) {

                            // This forwards the serverBean argument supplied by BaseObserver, not
                            // baseResult.result.data as getUserInfo does.
                            callback.onResponse(serverBean);

                        }

                    }
                });
    }
}
