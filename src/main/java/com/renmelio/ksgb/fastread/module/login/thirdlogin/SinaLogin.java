/*
 * Runs Weibo sign-in inside a short-lived activity. onCreate installs the SDK, registers for
 * BindEvent and starts SSO authorization. Activity results are forwarded to the SsoHandler. A
 * valid token is saved, and the Weibo profile is fetched through ThirdService using SinaRetrofit's
 * base URL. The nickname and avatar go to the "config" preferences, then BindHelper.bind runs with
 * the uid as openid. A BindEvent or any failure path finishes the activity.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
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
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaLogin extends Activity {

  /**
   * A separate debounce clock from QQLogin's, shared across all calls to SinaLogin.login.
   */
  private static long sClickTime;
  private SsoHandler mSsoHandler;
  LoadingDialog mLoadingDialog;

  public static void login(Context context) {
    // Unlike QQLogin, there is no client install check. The same 500 ms debounce applies: after a
    // launch at 10000 ms, a tap at 10400 is ignored.
    if (UserUtils.isLogin() || System.currentTimeMillis() - sClickTime < 500) {
      return;
    }
    sClickTime = System.currentTimeMillis();
    Intent intent = new Intent(context, SinaLogin.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The SDK is installed with the app id, redirect URL and scope from resources before
    // startLogin creates the SsoHandler.
    WbSdk.install(this, new AuthInfo(this, getString(R.string.sina_app_id),
        getString(R.string.sina_redirect_url), getString(R.string.sina_scope)));
    mLoadingDialog = new LoadingDialog(this, "正在加载中");
    // Registered before authorization starts, so a bind result posted later reaches
    // handleBindEvent.
    EventBus.getDefault().register(this);
    startLogin();
  }

  private void getSinaUserInfo(Oauth2AccessToken oauth2AccessToken) {
    RetrofitHelper retrofitHelper = new RetrofitHelper();
    // Swapping in SinaRetrofit makes the relative path 2/users/show.json resolve against the Weibo
    // API base instead of the default one.
    retrofitHelper.setRetrofit(new SinaRetrofit());
    BaseRequestParams params = new BaseRequestParams();
    // Starts from the base request fields, then adds access_token and uid. put replaces any
    // existing entry with the same key.
    Map<String, String> requestParams = JsonUtils.jsonStrToMap(params.toJsonStr());
    requestParams.put("access_token", oauth2AccessToken.getToken());
    requestParams.put("uid", oauth2AccessToken.getUid());
    retrofitHelper.createService(ThirdService.class)
        .getWbUserInfo(requestParams)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(ResponseBody responseBody) {
            try {
              // string() reads the whole body, which can throw IOException.
              String result = responseBody.string();
              if (result != null) {
                // Malformed JSON only skips saving the profile; the bind below still runs.
                try {
                  JSONObject jsonObject = new JSONObject(result);
                  String nickname = jsonObject.optString("name");
                  String avatar = jsonObject.optString("profile_image_url");
                  StorageUtils.setPreference(Xutils.getContext(), "config",
                      "nick_name", nickname);
                  StorageUtils.setPreference(Xutils.getContext(), "config",
                      "header_img", avatar);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                // Weibo's uid is sent as openid, and unionid is left unset.
                BindRequestParams params = new BindRequestParams();
                params.openid = oauth2AccessToken.getUid();
                params.access_token = oauth2AccessToken.getToken();
                params.type = "WEIBO";
                BindHelper.bind(params);
              }
            } catch (IOException e) {
              e.printStackTrace();
              // A failed body read finishes without binding or posting an event.
              finish();
            }
          }

          @Override public void onError(Throwable e) {
            // Request errors finish quietly, with no toast and no BindEvent.
            finish();
          }

          @Override public void onComplete() {

          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // SSO 授权回调
    // 重要：发起 SSO 登录的 Activity 必须重写 onActivityResult
    if (mSsoHandler != null) {
      mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  private void startLogin() {
    mLoadingDialog.show();
    // A new handler is made each time. onActivityResult forwards results only while this field is
    // non-null.
    mSsoHandler = new SsoHandler(this);
    mSsoHandler.authorize(new SelfWbAuthListener());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mLoadingDialog.dismiss();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
  public void handleBindEvent(BindEvent bindEvent) {
    mLoadingDialog.dismiss();
    finish();
  }

  class SelfWbAuthListener implements WbAuthListener {

    @Override public void onSuccess(Oauth2AccessToken token) {
      // The token work runs on the UI thread. If the token's session is not valid, nothing further
      // happens and the activity stays open with its dialog showing.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          if (token.isSessionValid()) {
            // Stores the token through the SDK's AccessTokenKeeper before the profile is
            // requested.
            AccessTokenKeeper.writeAccessToken(SinaLogin.this, token);
            getSinaUserInfo(token);
          }
        }
      });
    }

    @Override public void cancel() {
      finish();
    }

    @Override public void onFailure(WbConnectErrorMessage errorMessage) {
      // Shows the SDK's error text using the application context, then finishes.
      ToastUtil.showMessage(Xutils.getContext(), errorMessage.getErrorMessage());
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }
}
