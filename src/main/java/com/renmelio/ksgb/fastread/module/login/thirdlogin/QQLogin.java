/*
 * Runs QQ sign-in inside a short-lived activity. login() checks its preconditions and launches the
 * activity. onCreate either starts QQ authorization or, when the session is still valid, goes
 * straight to fetching the profile. QQLoginListener stores the openid and token on the Tencent
 * instance. QQUserInfoListener then saves the nickname and avatar to the "config" preferences and
 * passes openid and token to BindHelper.bind. The activity also listens for BindEvent to close
 * itself.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends Activity {
  /**
   * Static, so every call to login() shares the time of the last launch that was accepted.
   */
  private static long sClickTime;
  Tencent mTencent;
  QQLoginListener mQQLoginListener;
  LoadingDialog mLoadingDialog;

  public static void login(Context context) {
    // The install check runs before the debounce, so every tap without QQ installed shows the
    // toast.
    if (!isQQClientAvailable(context)) {
      ToastUtil.showMessage(context, "请安装腾讯QQ客户端");
      return;
    }
    // A user who is already logged in gets nothing. Taps within 500 ms of the last accepted one
    // are also ignored. For example, after a launch at 10000 ms a tap at 10300 gives 300 < 500 and
    // is dropped, while a tap at 10600 launches again.
    if (UserUtils.isLogin() || (System.currentTimeMillis() - sClickTime < 500)) {
      return;
    }
    sClickTime = System.currentTimeMillis();
    Intent intent = new Intent(context, QQLogin.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLoadingDialog = new LoadingDialog(this, "正在加载中");
    mTencent = Tencent.createInstance(getString(R.string.qq_app_id), QQLogin.this);
    // Only a fresh login shows the loading dialog. With a valid session the profile request starts
    // right away.
    if (!mTencent.isSessionValid()) {
      mLoadingDialog.show();
      mQQLoginListener = new QQLoginListener();
      mTencent.login(this, "get_simple_userinfo", mQQLoginListener);
    } else {
      getQQUserInfo();
    }
    EventBus.getDefault().register(this);
  }

  /**
   * Priority 100 delivers the event here, on the main thread, ahead of lower-priority subscribers.
   */
  @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
  public void handleBindEvent(BindEvent bindEvent) {
    mLoadingDialog.dismiss();
    finish();
  }

  @Override protected void onDestroy() {
    // The dialog is closed here so it does not outlive the activity.
    mLoadingDialog.dismiss();
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards the QQ login screen's result to the SDK, which calls back mQQLoginListener.
    Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
  }

  private void getQQUserInfo() {
    // Does nothing when there is no valid session.
    if (mTencent != null && mTencent.isSessionValid()) {
      UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
      mInfo.getUserInfo(new QQUserInfoListener());
    }
  }

  /**
   * 判断qq是否可用
   */
  public static boolean isQQClientAvailable(Context context) {
    final PackageManager packageManager = context.getPackageManager();
    // Flags 0 lists installed packages without extra details; the loop scans for the QQ package
    // name. A null list gives false.
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pn = pinfo.get(i).packageName;
        if (pn.equals("com.tencent.mobileqq")) {
          return true;
        }
      }
    }
    return false;
  }

  class QQLoginListener implements IUiListener {
    @Override public void onComplete(Object response) {
      JSONObject jsonObject = (JSONObject) response;
      // An empty JSON object is logged as a failure and the activity finishes.
      if (jsonObject != null && jsonObject.length() == 0) {
        Log.i("QQLogin", "QQ login failed");
        finish();
      } else {
        // The order matters: the token and openid must be set first so the isSessionValid check in
        // getQQUserInfo can pass.
        initOpenidAndToken(jsonObject);
        getQQUserInfo();
      }
    }

    @Override public void onError(UiError uiError) {
      Log.i("QQLogin", "QQ login failed,code:" + uiError.errorMessage);
      finish();
    }

    @Override public void onCancel() {
      finish();
    }

    private void initOpenidAndToken(JSONObject jsonObject) {
      try {
        // Any missing key throws and the exception is only printed. For example, a missing
        // expires_in skips both setAccessToken and setOpenId.
        String openId = jsonObject.getString("openid");
        String accessToken = jsonObject.getString("access_token");
        String expires = jsonObject.getString("expires_in");
        mTencent.setAccessToken(accessToken, expires);
        mTencent.setOpenId(openId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  class QQUserInfoListener implements IUiListener {

    @Override public void onComplete(Object response) {
      JSONObject json = (JSONObject) response;
      // A null or empty profile returns without binding or finishing.
      if (json == null || json.length() == 0) {
        return;
      }
      // Prefers figureurl_qq_2 and falls back to figureurl_2 when that is empty.
      String avatar = json.optString("figureurl_qq_2");
      if (TextUtils.isEmpty(avatar)) {
        avatar = json.optString("figureurl_2");
      }
      String nickName = json.optString("nickname");

      Log.i("QQLogin", "imageUrl:" + avatar + ",nickname:" + nickName);
      StorageUtils.setPreference(Xutils.getContext(), "config",
          "nick_name", nickName);
      StorageUtils.setPreference(Xutils.getContext(), "config",
          "header_img", avatar);
      // unionid is left unset; only openid, access_token and type are filled.
      BindRequestParams params = new BindRequestParams();
      params.openid = mTencent.getOpenId();
      params.access_token = mTencent.getAccessToken();
      params.type = "QQ";
      BindHelper.bind(params);
      // Finishes right after starting the bind, without waiting for its result, which arrives
      // later as a toast and a BindEvent.
      finish();
    }

    @Override public void onError(UiError uiError) {
      finish();
      ToastUtil.showMessage(QQLogin.this, "uiError" + uiError.errorMessage);
    }

    @Override public void onCancel() {
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Analytics page tracking keyed by the activity's simple class name.
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }
}
