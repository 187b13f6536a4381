/*
 * Runs Weibo sign-in inside a short-lived Activity and hands the result to the app's bind request.
 * login starts it. onCreate installs the Weibo SDK, registers for EventBus and calls startLogin,
 * and the SSO result comes back through onActivityResult to SelfWbAuthListener. On success the
 * token is saved, the Weibo profile is fetched for the nickname and avatar, and BindHelper.bind is
 * called. The BindEvent it posts, success or failure, dismisses the loading dialog and finishes
 * the activity. Cancel, SDK failure and request errors finish it directly.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaLogin extends Activity {

    /**
     * This is static, so the 500 ms tap guard spans all instances. A second call 300 ms after the
     * last accepted one is ignored, while one 600 ms later opens a new screen.
     */
    private static long sClickTime;

    LoadingDialog mLoadingDialog;

    public static void login(Context context) {
        // If the user is already signed in, nothing starts.
        if (UserUtils.isLogin()) {
            return;
        }
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        context.startActivity(new Intent(context, SinaLogin.class));
    }


    private SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is installed here, before startLogin creates the SsoHandler that relies on it.
        WbSdk.install(this, new AuthInfo(this, getString(R.string.sina_app_id),
                getString(R.string.sina_redirect_url), getString(R.string.sina_scope)));
        mLoadingDialog = new LoadingDialog(this, "正在加载中");
        // Registers before login starts so the BindEvent from BindHelper cannot arrive before this
        // subscriber exists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        startLogin();
    }

    private void getSinaUserInfo(final Oauth2AccessToken oauth2AccessToken) {
        new CommonParams();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", oauth2AccessToken.getToken());
        map.put("uid", oauth2AccessToken.getUid());

        // Passing SinaRetrofit sends this request to the Weibo API host rather than the app's own
        // server.
        RetrofitHelper.getInstance()
                .createService(SinaRetrofit.class, ThirdService.class)
                .getWbUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String content = responseBody.string();
                            if (content != null) {
                                // A JSON parse failure only skips saving the nickname and avatar;
                                // the bind below still runs.
                                try {
                                    JSONObject object = new JSONObject(content);
                                    String name = object.optString("name");
                                    String profile_image_url = object.optString("profile_image_url");
                                    // The name and avatar are stored under "config" before binding
                                    // starts, so they are in place when the BindEvent arrives.
                                    StorageUtils.setPreference(Xutils.getContext(),
                                            "config", "nick_name", name);
                                    StorageUtils.setPreference(Xutils.getContext(),
                                            "config", "header_img", profile_image_url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                BindRequestParams requestParams = new BindRequestParams();
                                // The Weibo uid is sent as openid, and type "WEIBO" tags the
                                // provider.
                                requestParams.openid = oauth2AccessToken.getUid();
                                requestParams.access_token = oauth2AccessToken.getToken();
                                requestParams.type = "WEIBO";
                                BindHelper.bind(requestParams);
                            }
                        } catch (IOException e) {
                            // If the body can't be read, no bind is sent and the activity closes.
                            e.printStackTrace();
                            finish();
                        }
                    }

                    // No BindEvent is posted on error, so the activity finishes here.
                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Forwards the SSO activity result to the handler so the listener gets called; while the
     * handler is null the result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博授权监听接口
     */
    class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {

            //获取微博用户信息
            SinaLogin.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invalid token is neither saved nor used, and the runnable then does
                    // nothing.
                    if (token.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(SinaLogin.this,
                                token);
                        getSinaUserInfo(token);
                    }

                }
            });
        }

        @Override
        public void cancel() {
            // Cancel closes without a message, while onFailure below first shows the SDK's error
            // text.
            finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.showMessage(Xutils.getContext(), errorMessage.getErrorMessage());
            finish();
        }
    }

    private void startLogin() {
        // The dialog stays up until a BindEvent arrives or onDestroy dismisses it.
        mLoadingDialog.show();
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BindEvent, code 1 or 0, closes the screen. Priority 100 makes this subscriber receive it
     * ahead of lower-priority subscribers on the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent bindEvent) {
        mLoadingDialog.dismiss();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, keyed by the class name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());

    }
}
