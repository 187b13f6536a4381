/*
 * Runs the three sign-in network calls and sends each result to a different receiver. Each call
 * serialises BaseRequestParams to JSON, turns it into a string map, calls SignInService on the io
 * scheduler and gets its callbacks on the main thread. getSignInInfos reports to the attached
 * view, signIn posts a SignInEvent through EventBus, and isSignInToday answers a callback given by
 * the caller. Set the view with setSignInView before getSignInInfos, since a null view makes that
 * method update nothing. detachView clears the view.
 */
package com.renmelio.ksgb.fastread.module.signin.presenter;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInResultBean;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.renmelio.ksgb.fastread.module.signin.retrofit.SignInService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SignInPresenter extends BaseMvpPresenter {

    /**
     * Stays null until setSignInView and goes back to null in detachView, so every use of it is
     * null-checked.
     */
    IGenrialMvpView<BaseResult<List<SignInBean>>> mSignInView;
    public void setSignInView(IGenrialMvpView<BaseResult<List<SignInBean>>> mvpView){
        mSignInView=mvpView;
    }

    public void getSignInInfos(){
        // With no network it reports code -1 with the standard network tip and returns, so no
        // loading state is shown and no request is sent.
        if(!NetUtils.isNetworkAvailable(Xutils.getContext())){
            if(mSignInView!=null) {
                mSignInView.showError(-1,Xutils.getContext().getString(R.string.standard_net_tip));
            }
        }else{
            if(mSignInView!=null) {
                mSignInView.showLoading("");
            }
            BaseRequestParams params = new BaseRequestParams();
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
            // Added to the list and today queries but not to the sign-in POST.
            map.put("__flush_cache","1");
            // subscribeOn keeps the request on the io scheduler, and observeOn delivers callbacks
            // on the main thread where the view may be touched.
            retrofitHelper.createService(SignInService.class)
                    .getSignInInfos(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<List<SignInBean>>() {
                        @Override
                        public void onResponse(BaseResult<List<SignInBean>> listBaseResult, List<SignInBean> signInBeans, Disposable disposable) {
                            // mDisposable comes from BaseObserver, and the isDisposed check stops
                            // a disposed subscription from updating the view.
                            if (!mDisposable.isDisposed() && mSignInView != null) {
                                // showContent runs only when the result passes BaseResult.isNotNull.
                                if(BaseResult.isNotNull(listBaseResult)) {
                                    mSignInView.showContent(listBaseResult);
                                }
                                // Runs whether or not content was shown, so a result that fails
                                // isNotNull ends loading with neither content nor an error.
                                mSignInView.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(int code, String errDesc) {
                            super.onError(code, errDesc);
                            if (!mDisposable.isDisposed()&&mSignInView!=null) {
                                mSignInView.showError(code,errDesc);
                                mSignInView.dismissLoading();
                            }
                        }
                    });

        }
    }

    /**
     * No network check and no view here, so every outcome goes out as an EventBus event.
     */
    public void signIn(){
        BaseRequestParams params = new BaseRequestParams();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        retrofitHelper.createService(SignInService.class)
                .signIn(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<SignInResultBean>() {
                    @Override
                    public void onResponse(BaseResult<SignInResultBean> result, SignInResultBean signInResult, Disposable disposable) {
                        // If the result fails isNotNull, this event is still posted, with its
                        // fields as the no-arg constructor leaves them.
                        SignInEvent signInEvent = new SignInEvent();
                        if (BaseResult.isNotNull(result)){
                            int status = result.result.status.code;
                            // The server code is mapped to an event status. 0 also copies coin and
                            // continue_day from the data, 21021 passes through unchanged, and any
                            // other code such as 500 becomes 2.
                            switch (status) {
                                case 0:
                                	signInEvent.status = 0;
                                	signInEvent.coin = result.result.data.coin;
                                	signInEvent.continueDay = result.result.data.continue_day;
                                    break;
                                // already signed in today
                                case 21021:
                                	signInEvent.status = 21021;
                                    break;
                                default:
                                	signInEvent.status = 2;
                                    break;
                            }
                        }
                        // Posted on the main thread because of the observeOn above.
                        EventBus.getDefault().post(signInEvent);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        // Request failures post status 2, the same as unknown server codes, so
                        // subscribers cannot tell the two apart.
                        EventBus.getDefault().post(new SignInEvent(2));
                    }
                });
    }

    /**
     * callback is used without a null check, so it must not be null. With no network, onError(-1,
     * "no net") is called at once on the calling thread.
     */
    public void isSignInToday(final INetCommCallback<SignInBean> callback){
        if(!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
        }else{
            BaseRequestParams params = new BaseRequestParams();
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
            map.put("__flush_cache","1");
            retrofitHelper.createService(SignInService.class)
                    .todayIsSignIn(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<SignInBean>() {
                        @Override
                        public void onResponse(BaseResult<SignInBean> signInBeanResult, SignInBean signInBean, Disposable disposable) {
                            if (!mDisposable.isDisposed()) {
                                // Hands the callback the unwrapped bean, with no isNotNull check
                                // like the other two calls make.
                                callback.onResponse(signInBean);
                            }
                        }

                        @Override
                        public void onError(int code, String errDesc) {
                            super.onError(code, errDesc);
                            if (!mDisposable.isDisposed()) {
                                callback.onError(code, errDesc);
                            }
                        }
                    });

        }

    }

    @Override
    public void detachView() {
        super.detachView();
        // After this, late getSignInInfos responses fail the null check and no longer touch the
        // view.
        mSignInView=null;
    }
}
