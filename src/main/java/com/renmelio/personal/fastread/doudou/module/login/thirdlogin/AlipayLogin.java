/*
 * Runs Alipay account authorization off the main thread and reports the outcome as a BindInfo on
 * EventBus. bindAliPayUser schedules the work on an IO worker. doBindAlipayUser calls auth and
 * turns its status codes into a BindInfo. auth builds the request string and calls the SDK's
 * authV2. The Activity given to the constructor supplies the app id string and also backs the SDK
 * task.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.personal.fastread.doudou.R;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class AlipayLogin {

  private final Activity activity;
  private final String PID = "YOUR_ALIPAY_PID";// 支付宝商户PID
  private String appId;//支付宝分配给开发者的应用ID


  public AlipayLogin(Activity activity) {
    this.activity = activity;
    // Reads the app id once, and every later auth call reuses it.
    appId = this.activity.getString(R.string.alipay_app_id_withdraw);

  }

  public void bindAliPayUser(String sign, String targetId) {
    // A fresh worker is created for each call so the SDK call stays off the main thread. The
    // finally block disposes the worker even if binding throws, and the event is posted from this
    // IO thread.
    final Scheduler.Worker work = Schedulers.io().createWorker();
    work.schedule(new Runnable() {
      public void run() {
        try {
       BindInfo bindInfo = doBindAlipayUser(sign, targetId);
        EventBus.getDefault().post(bindInfo);
        } finally {
          work.dispose();
        }
      }
    });
  }

  /**
   * 绑定支付宝用户
   *
   * @return 绑定结果
   */
  private BindInfo doBindAlipayUser(String sign, String targetId) {
    // Starts as a failed result with type "2". Only a status of 9000 together with a code of 200
    // sets result to true and fills in the auth code and the Alipay open id.
    BindInfo bindInfo = new BindInfo(false);
    bindInfo.type = "2";
    String authCode = null;
    AuthResult authResult = auth(sign, targetId);
    String resultStatus = authResult.getResultStatus();
    // 判断resultStatus 为“9000”且resultCode 为“200”则代表授权成功
    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
        "200")) {
      authCode = authResult.getAuthCode();
      String alipayOpenId = authResult.getAlipayOpenId();
      boolean result = true;
      bindInfo.result = result;
      bindInfo.authorization_id = authCode;
      bindInfo.type_user_id = alipayOpenId;
      return bindInfo;
    } else {

      LogUtil.Companion.logi("test","authCode == null");
      return bindInfo;
    }
  }

  /**
   * 授权
   */
  private AuthResult auth(String sign, String targetId) {
    Map<String, String> authInfoMap =
        OrderInfoUtil2_0.buildAuthInfoMap(PID, appId, targetId, true);
    String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

    // The caller's signature is joined after the built parameters with a single "&".
    String authInfo = info + "&" + sign;
    AuthTask authTask = new AuthTask(activity);
    Map<String, String> result = authTask.authV2(authInfo, false);
    Set<String> strings = result.keySet();
    for (String key : strings) {
      LogUtil.Companion.logi("test", key);
    }
    AuthResult authResult = new AuthResult(result, true);
    String resultStatus = authResult.getResultStatus();

    return authResult;
  }
}
