/*
 * Network layer for the personal-center screens. Each method checks connectivity, builds a query
 * map from request parameters, calls PersonCenterService through RxJava, and hands the result to
 * an INetCommCallback on the main thread. Every subscription goes into mDisposables when it is
 * made, so one cancel call disposes all of them, and the callbacks also check the observer's own
 * disposable before reporting. getUserInfo answers from the disk cache first and then from the
 * network, so its callback can fire more than once. Error codes differ by method: -1 when offline,
 * the observer's code for charges, and -100 for the other failures.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonCenterModel {

  /**
   * Only onSubscribe adds to this list, and cancel() hands it to Utils.dispose, pending requests
   * included.
   */
  List<Disposable> mDisposables = new ArrayList<Disposable>();

    public void getUserInfo(final String user_id, final INetCommCallback<UserBean> callback){

        // The cached copy is delivered at once, before any network check, so the callback first
        // sees whatever DiskLruCacheUtils.get returns for this key.
        UserBean userBean = DiskLruCacheUtils.get(user_id, UserBean.class);
        callback.onResponse(userBean);

        // Offline, the caller has already had the cached value and now also gets onError(-1, "no
        // net"), so a view may show content and then an error.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // user_id serves only as the cache key; the request itself carries just the base
        // parameters.
        Map<String, String> map = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        // The request runs on the IO scheduler and reports on the Android main thread, the same
        // chain every method below uses.
        retrofitHelper.createService(PersonCenterService.class).getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        // mDisposable belongs to the observer; once cancel() has disposed it, the
                        // failure goes no further.
                        if (!mDisposable.isDisposed()) {
                            // The observer's code is replaced by -100 here, and only errDesc is
                            // passed on.
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<UserBean> info, UserBean userBean, Disposable disposable) {
                        if (!mDisposable.isDisposed()){
                            // A reply that BaseResult.isNotNull rejects produces neither a
                            // response nor an error, so the caller keeps whatever the cache gave
                            // it.
                            if (BaseResult.isNotNull(info)) {
                                // Only the inner data object is passed on here, while the list
                                // methods hand over the whole BaseResult.
                                callback.onResponse(info.result.data);
                            }
                        }
                    }


                });
    }

    /**
     * Disposes the subscriptions collected when each request is subscribed, pending ones too.
     */
    public void cancel(){
        Utils.dispose(mDisposables);
    }

    /**
     * Offline this calls onError(-1, "no net") and returns without subscribing, so nothing is
     * added to mDisposables.
     */
    public void getChargeInfos(PageRequestParams params, final INetCommCallback<BaseResult<List<ChargeBean>>> callback){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        // __flush_cache=1 is added on top of the paging fields, here and in the consume list; the
        // comment list is sent without it.
        map.put("__flush_cache", "1");
        retrofitHelper.createService(PersonCenterService.class).getChargeInfos(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChargeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            // Unlike the other methods, this one passes the observer's own error
                            // code through unchanged.
                            callback.onError(code, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChargeBean>> info, List<ChargeBean> charges, Disposable disposable) {
                        if (!mDisposable.isDisposed()){
                            if (BaseResult.isNotNull(info)) {
                                // The whole BaseResult goes to the caller, so the presenter's view
                                // receives the wrapper and not only the list.
                                callback.onResponse(info);
                            }
                        }
                    }


                });
    }

    /**
     * Same steps as getChargeInfos, including the __flush_cache flag, except that failures are
     * reported as -100.
     */
    public void getConsumeInfos(PageRequestParams params, final INetCommCallback<BaseResult<List<ConsumeBean>>> callback){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("__flush_cache", "1");
        retrofitHelper.createService(PersonCenterService.class).getConsumeInfos(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ConsumeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<ConsumeBean>> info, List<ConsumeBean> consumes, Disposable disposable) {
                        if (!mDisposable.isDisposed()){
                            if (BaseResult.isNotNull(info)) {
                                callback.onResponse(info);
                            }
                        }
                    }


                });
    }

    /**
     * Same steps again but without __flush_cache; failures arrive as -100, and the offline case as
     * -1.
     */
    public void getCommentInfos(PageRequestParams params, final INetCommCallback<BaseResult<List<CommentBean>>> callback){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // The map comes from the page parameters' JSON, so its keys are the fields
        // PageRequestParams serialises.
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        retrofitHelper.createService(PersonCenterService.class).getCommentInfos(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<CommentBean>> info, List<CommentBean> comments, Disposable disposable) {
                        if (!mDisposable.isDisposed()){
                            // As in the other lists, a reply rejected by BaseResult.isNotNull
                            // reaches the callback in no form.
                            if (BaseResult.isNotNull(info)) {
                                callback.onResponse(info);
                            }
                        }
                    }


                });
    }
    /**
     * Fetches the config with base parameters only. On success it passes the unwrapped ConfigBean,
     * taken from the observer's second argument instead of from info.
     */
    public void getConfig(final INetCommCallback<ConfigBean> callback){

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        retrofitHelper.createService(PersonCenterService.class).getConfig(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<ConfigBean> info, ConfigBean configBean, Disposable disposable) {
                        // A disposed observer drops the reply: neither onResponse nor onError
                        // reaches the callback.
                        if (!mDisposable.isDisposed()){
                            if (BaseResult.isNotNull(info)) {
                                callback.onResponse(configBean);
                            }
                        }
                    }


                });
    }

}
