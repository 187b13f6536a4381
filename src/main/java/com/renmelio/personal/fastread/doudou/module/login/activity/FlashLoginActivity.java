/*
 * Runs a one-tap flash login as soon as the screen opens, and falls back to other login routes
 * when that cannot finish. onCreate either redirects to the regular login page once the daily
 * attempt count is above 9, or chains FlashUtils.flashLogin into a server flashLogin request
 * through RxJava, keeping the subscription in loginDisposable. Failures go to onFlashFailed, which
 * uses the FlashException code to choose between closing, redirecting or starting WeChat login.
 * The WeChat result arrives as a WxAuthEvent over EventBus, so the activity stays registered from
 * onCreate until onDestroy. Every exit goes through the overridden finish, which may route to the
 * home screen first.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.os.Bundle;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashBean;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashClickEvent;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashException;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.event.WxAuthEvent;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;
import com.renmelio.personal.fastread.doudou.module.login.utils.LoginInfoHandleKt;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

/**
 * 一键登录
 */
@Route(path = "/personal/personal_login_flash")
public final class FlashLoginActivity extends BaseActivity {
    /**
     * Holds the flash-login chain so onBackPressed and onDestroy can cancel it; the WeChat request
     * in startWxLogin is not stored here.
     */
    private Disposable loginDisposable;
    /**
     * Business type and extra come from the launching intent and are forwarded to every login
     * route and to handleLoginInfo; onCreate replaces a missing extra with an empty string so the
     * parameter maps never hold null.
     */
    private String mBussinessType = "";
    private String mBussinessExtra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        mBussinessType = getIntent().getStringExtra("bussiness_type");
        if (mBussinessType == null) mBussinessType = "";
        mBussinessExtra = getIntent().getStringExtra("bussiness_extra");
        if (mBussinessExtra == null) mBussinessExtra = "";
        // Registered before any request starts, because code 9 in onFlashFailed leaves this
        // activity open to receive the WxAuthEvent.
        EventBus.getDefault().register(this);
        mRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
        // A count of 9 still tries the flash flow, while 10 or more skips it and opens the regular
        // login page with the same business parameters.
        if (MMKVUserManager.getInstance().getTodayShanyanTimes() > 9) {
            Log.i("闪验登录次数已满");
            //闪验次数过多，转到普通的登录页面
            Map<String, String> params = new HashMap<>();
            params.put("bussiness_type", mBussinessType);
            params.put("bussiness_extra", mBussinessExtra);
            ARouterUtils.toActivity("/personal/login_in", params);
            finish();
        } else {
            showLoading();
            if (loginDisposable != null) {
                loginDisposable.dispose();
            }
            // Passes the application context from Xutils to the flash call rather than this
            // activity.
            loginDisposable = FlashUtils.flashLogin(Xutils.sContext)
                    .flatMap(new Function<FlashBean, Observable<UserBean>>() {
                        @Override
                        public Observable<UserBean> apply(FlashBean flashBean) {
                            // Called as soon as a FlashBean is produced and before the server
                            // request, so the attempt is recorded even if the server call later
                            // fails.
                            MMKVUserManager.getInstance().setTodayShanyanTimes();
                            LogUtil.Companion.logd("wcy@@@", "params:" + new Gson().toJson(flashBean));
                            // The whole FlashBean is serialized with Gson and sent as a single
                            // string argument.
                            return RetrofitHelper.getInstance().createService(PersonCenterService.class)
                                    .flashLogin(new Gson().toJson(flashBean))
                                    .map(new Function<BaseResult<UserBean>, UserBean>() {
                                        @Override
                                        public UserBean apply(BaseResult<UserBean> userBeanBaseResult) throws InvalidDataException {
                                            // data() can throw InvalidDataException; the error
                                            // travels down to onFlashFailed, where, not being a
                                            // FlashException, it ends in the fallback redirect to
                                            // the regular login page.
                                            return userBeanBaseResult.data();
                                        }
                                    });
                        }
                    })
                    .compose(asyncRequest())
                    .subscribe(new Consumer<UserBean>() {
                        @Override
                        public void accept(UserBean user) {
                            dismissLoading();
                            LoginInfoHandleKt.handleLoginInfo(user, mBussinessType, mBussinessExtra);
                            finish();
                            // The statistic is sent after finish, and the user id is read after
                            // handleLoginInfo has processed the new user.
                            AdPresenter.Companion.mobclickStatics("UM_Event_LoginSuc", "UM_Key_LoginType", "flash", "UM_Key_UserID", UserUtils.getUserId());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            onFlashFailed(error);
                        }
                    });
        }
    }

    /**
     * Cases that return skip the redirect at the bottom: codes 3 and 7, and results 1011 and 1012
     * under code 2, just close, while code 9 starts WeChat login without closing.
     * Non-FlashException errors, unknown codes and the cases that break all reach the redirect.
     * For example, code 6 calls setTodayShanyanTimes, breaks and then opens the regular login
     * page.
     */
    private void onFlashFailed(Throwable error) {
        Log.i("闪验验证失败 " + error.getMessage() + " ", error);
        dismissLoading();
        if (error instanceof FlashException) {
            switch (((FlashException) error).getCode()) {
                case 2:
                    switch (((FlashException) error).getResult()) {
                        case 1011:
                        case 1012:
                            // Results 1011 and 1012 call setTodayShanyanTimes and close quietly,
                            // with no failure statistic.
                            MMKVUserManager.getInstance().setTodayShanyanTimes();
                            finish();
                            return;
                        default:
                            // Any other code 2 result only logs a statistic, then falls through to
                            // the redirect.
                            AdPresenter.Companion.mobclickStatics("UM_Event_LoginFailed", "UM_Key_Reasons", "闪验登录失败：" + error.getMessage());
                            break;
                    }
                    break;
                case 3:
                    finish();
                    return;
                case 6:
                    // Code 6 calls setTodayShanyanTimes and still redirects, unlike code 7, which
                    // closes without redirecting.
                    MMKVUserManager.getInstance().setTodayShanyanTimes();
                    break;
                case 7:
                    MMKVUserManager.getInstance().setTodayShanyanTimes();
                    finish();
                    return;
                case 9:
                    //改用微信登录
                    WxLogin.login(this);
                    // There is no finish here: the activity must stay alive and registered until
                    // handleWxAuthEvent receives the result.
                    return;
                default:
                    break;
            }
        }
        // Fallback redirect shared by every case that breaks out of the switch.
        Map<String, String> params = new HashMap<>();
        params.put("bussiness_type", mBussinessType);
        params.put("bussiness_extra", mBussinessExtra);
        ARouterUtils.toActivity("/personal/login_in", params);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen; disposing afterwards stops the pending chain so
        // its success consumer cannot call handleLoginInfo after the user has backed out.
        super.onBackPressed();
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        dismissLoading();
    }

    @Override
    protected void onBeforeSetContentView() {
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    protected boolean isNeedRemoveWindowBackground() {
        // Returning false makes onBeforeSetContentView leave the window background in place.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        dismissLoading();
    }

    @Override
    public void finish() {
        // Runs before super.finish on every exit, redirects included, and passes the current
        // statistics params so Utils can decide whether to open the home screen.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
        super.finish();
    }

    /**
     * 闪验的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashClickEvent(FlashClickEvent event) {
        // Only types 0 and 1 are handled; each opens the /common/h5 route with a title and a URL
        // read from stored defaults, and any other type does nothing.
        if (event.type == 0) {
            //隐私政策
            Map<String, String> params = new HashMap<>();
            params.put("title", "隐私政策");
            params.put("url", MMKVDefaultManager.getInstance().getPrivacyUrl());
            ARouterUtils.toActivity("/common/h5", params);
        } else if (event.type == 1) {
            //用户协议
            Map<String, String> params = new HashMap<>();
            params.put("title", "用户协议");
            params.put("url", MMKVDefaultManager.getInstance().getUserProtocolUrl());
            ARouterUtils.toActivity("/common/h5", params);
        }
    }

    /**
     * 微信授权成功
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWxAuthEvent(WxAuthEvent event) {
        String wxCode = event.getWxCode();
        // Reached after code 9 in onFlashFailed has started WxLogin.login and left this activity
        // open.
        startWxLogin(wxCode);
    }

    @SuppressLint("CheckResult")
    private void startWxLogin(final String wxCode) {
        showLoading();
        // The returned Disposable is not kept, so onBackPressed and onDestroy do not cancel this
        // request.
        RetrofitHelper.getInstance()
                .createService(ThirdService.class)
                .wxLogin(wxCode)
                .compose(asyncRequest())
                .subscribe(new Consumer<BaseResult<UserBean>>() {
                    @Override
                    public void accept(BaseResult<UserBean> userBeanBaseResult) throws InvalidDataException {
                        // If data() throws InvalidDataException inside this consumer, RxJava
                        // passes it to the error consumer below, which is one way the 555555
                        // branch is reached.
                        UserBean data = userBeanBaseResult.data();
                        Log.i("登录成功：" + data);
                        dismissLoading();
                        LoginInfoHandleKt.handleLoginInfo(data, mBussinessType, mBussinessExtra);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("登录失败 " + throwable, throwable);
                        dismissLoading();
                        // Code 555555 reopens the login page with the WeChat code, is_bind set to
                        // "true" and the business parameters.
                        if (throwable instanceof InvalidDataException &&
                                ((InvalidDataException) throwable).getCode() == 555555) {
                            //需要绑定，带上微信code跳转登录页
                            Map<String, String> params = MapsKt.mapOf(
                                    TuplesKt.to("bussiness_type", mBussinessType),
                                    TuplesKt.to("bussiness_extra", mBussinessExtra),
                                    TuplesKt.to("wx_code", wxCode),
                                    TuplesKt.to("is_bind", "true"));
                            ARouterUtils.toActivity("/personal/login_in", params);
                            finish();
                        } else {
                            // Any other error is shown as a toast and the screen closes, with no
                            // redirect.
                            ToastUtil.showMessage(throwable);
                            finish();
                        }
                    }
                });
    }
}
