/*
 * Starts a WeChat authorization request through the WeChat SDK for one of three purposes: login,
 * withdrawal binding, or account binding. Each public entry point ignores taps that come within
 * 500 ms of the last one, stores a numeric mode in the static WXEntryActivity.WX_TYPE (3, 2 or 4),
 * and then runs startLogin. startLogin registers the app id, stops with a toast if WeChat is not
 * installed, and otherwise sends a SendAuth request.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login.thirdLogin;

import android.content.Context;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLogin {

  private Context mContext;
  /**
   * A single static tap timestamp shared by all three entry points, so a tap on any one of them
   * blocks the others for 500 ms.
   */
  private static long sClickTime;

  public static void login(Context context) {
    // Only login skips an already logged-in user; bind and bindWithdraw do not check this.
    if (UserUtils.isLogin()) {
      return;
    }
    // Example: a first tap at 1000 ms stores 1000, and a second tap at 1300 ms gives 300, which is
    // under 500, so it is dropped.
    if (System.currentTimeMillis() - sClickTime < 500) {
      return;
    }
    sClickTime = System.currentTimeMillis();
    // WX_TYPE is set before the request is sent, so the mode is already in place when the request
    // goes out.
    WXEntryActivity.WX_TYPE = 3;
    WxLogin wxLogin = new WxLogin(context);
    wxLogin.startLogin();
  }

  public WxLogin(Context context) {
    mContext = context;
  }

  private void startLogin() {
    IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, WXEntryActivity.getWxAppID(mContext));
    mWxApi.registerApp(WXEntryActivity.getWxAppID(mContext));
    // When WeChat is missing, the user sees a toast asking them to install the WeChat client and
    // no request is sent.
    if (!mWxApi.isWXAppInstalled()) {
      ToastUtil.showMessage(mContext, "请安装微信客户端");
      return;
    }
    final SendAuth.Req req = new SendAuth.Req();
    //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
    req.scope = "snsapi_userinfo";
    //用于保持请求和回调的状态，授权请求后原样带回给第三方
    req.state = mContext.getPackageName();
    LogUtils.logd("wx@@@","发送微信登录到WXAPI");
    mWxApi.sendReq(req);
  }

  public static void bindWithdraw(Context context) {
    if (System.currentTimeMillis() - sClickTime < 500) {
      return;
    }
    sClickTime = System.currentTimeMillis();
    WXEntryActivity.WX_TYPE = 2;
    WxLogin wxLogin = new WxLogin(context);
    wxLogin.startLogin();
  }

  public static void bind(Context context) {
    if (System.currentTimeMillis() - sClickTime < 500) {
      return;
    }
    sClickTime = System.currentTimeMillis();
    WXEntryActivity.WX_TYPE = 4;
    WxLogin wxLogin = new WxLogin(context);
    wxLogin.startLogin();
  }
}
