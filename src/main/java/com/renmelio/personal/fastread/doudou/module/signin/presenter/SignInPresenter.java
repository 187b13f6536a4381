/*
 * Drives the sign-in feature by calling SignInService directly and composing each request with the
 * asyncRequest transformer from BasePresenter. It has three flows. The sign-in history list goes
 * to a registered BaseView, the result of signing in is posted as a SignInEvent on the default
 * EventBus, and today's sign-in state is returned through a callback the caller supplies. The list
 * and today-state flows check the network before making a request, while signIn does not.
 * detachView clears the registered view after the base class has run its own detach logic.
 */
package com.renmelio.personal.fastread.doudou.module.signin.presenter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInBean;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInResultBean;
import com.renmelio.personal.fastread.doudou.module.signin.retrofit.SignInService;

import java.util.List;

public class SignInPresenter extends BasePresenter {

    /**
     * Built once per presenter from the shared RetrofitHelper instance.
     */
    SignInService signInService = RetrofitHelper.getInstance().createService(SignInService.class);

    BaseView<BaseResult<List<SignInBean>>> mSignInView;

    public SignInPresenter(io.reactivex.subjects.Subject lifecycle) {
        super(lifecycle);
    }

    public void setSignInView(BaseView<BaseResult<List<SignInBean>>> signInView) {
        mSignInView = signInView;
    }

    /**
     * When there is no network, shows error code -1 with the standard network tip and returns
     * before any request is made or any loading indicator is shown.
     */
    public void getSignInInfos(){

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mSignInView != null) {
                mSignInView.showError(-1, Xutils.getContext().getString(R.string.standard_net_tip));
            }
            return;
        }

        if (mSignInView != null) {
            // Loading is shown only once a request is certain, and both onResponse and onError
            // later dismiss it.
            mSignInView.showLoading("");
        }
        // Passes "1" as the __flush_cache query parameter.
        signInService.getSignInInfos("1")
                .compose(SignInPresenter.this.asyncRequest())
                .subscribe(new BaseObserver<List<SignInBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SignInBean>> orgResponse, List<SignInBean> response, Disposable disposable) {
                        // Callbacks return early while mDisposable.isDisposed() is true, and then nothing
                        // reaches the view.
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        // Content is shown only when orgResponse passes BaseResult.isNotNull.
                        // Otherwise only the loading indicator is dismissed.
                        if (mSignInView != null) {
                            if (BaseResult.isNotNull(orgResponse)) {
                                mSignInView.showContent(orgResponse);
                            }
                            mSignInView.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The base error handling runs before the disposal check, so it happens
                        // even when the subscription is already disposed.
                        super.onError(errorCode, errorMsg);
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        if(mSignInView != null){

                            // The error is shown before loading is dismissed, which is the reverse
                            // of the order in AccountPresenter's callbacks.
                            mSignInView.showError(errorCode, errorMsg);
                            mSignInView.dismissLoading();
                        }
                    }

                });
    }

    /**
     * Takes no view and checks no network. Its outcome reaches the screen only through a
     * SignInEvent, so the screen must be subscribed on EventBus to see it. These callbacks also
     * skip the mDisposable check, so an event is posted whatever the disposal state.
     */
    public void signIn(){

        signInService.signIn()
                .compose(SignInPresenter.this.asyncRequest())
                .subscribe(new BaseObserver<SignInResultBean>() {
                    @Override
                    public void onResponse(BaseResult<SignInResultBean> orgResponse, SignInResultBean response, Disposable disposable) {

                        // The event is created before the null check, so a result that fails
                        // isNotNull is still posted, carrying SignInEvent's default field values.
                        SignInEvent event = new SignInEvent();
                        if(BaseResult.isNotNull(orgResponse)){

                            // Maps the server code onto the event. Code 0 means success and also
                            // copies coin and continue_day. Code 21021 is passed through
                            // unchanged. Any other code, such as 500, becomes status 2.
                            int status = orgResponse.result.status.code;
                            switch (status) {
                                case 0:
                                    event.status = 0;
                                    event.coin = orgResponse.result.data.coin;
                                    event.continueDay = orgResponse.result.data.continue_day;
                                    break;
                                case 21021:

                                    event.status = 21021;
                                    break;
                                default:
                                    event.status = 2;
                                    break;
                            }
                        }

                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // A failed request posts status 2, the same value as an unrecognised
                        // server code, so subscribers cannot tell the two apart.
                        EventBus.getDefault().post(new SignInEvent(2));
                    }

                });
    }

    /**
     * The callback must be non-null. With no network, it receives -1 and "no net" synchronously on
     * the caller's thread, and no request is sent.
     */
    public void isSignInToday(INetCommCallback<SignInBean> callback) {

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {

            callback.onError(-1, "no net");
            return;
        }

        signInService.todayIsSignIn("1")
                .compose(SignInPresenter.this.asyncRequest())
                .subscribe(new BaseObserver<SignInBean>() {
                    @Override
                    public void onResponse(BaseResult<SignInBean> orgResponse, SignInBean response, Disposable disposable) {
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        // Hands over the unwrapped SignInBean rather than the whole BaseResult.
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(errorCode, errorMsg);
                    }

                });
    }

    @Override
    public void detachView() {
        // The base class detach runs first, and only then is the view reference dropped. A
        // getSignInInfos callback that still runs after this finds a null view and leaves the
        // screen alone.
        super.detachView();
        mSignInView = null;
    }
}
