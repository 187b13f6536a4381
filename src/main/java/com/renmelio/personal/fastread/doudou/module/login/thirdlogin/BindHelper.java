/*
 * Sends third-party binding and device-registration requests, then turns each reply into EventBus
 * events and stored user data. Every request runs on the IO scheduler and its callbacks run on the
 * main thread, so the toasts and posts happen there. bind posts a BindEvent with code 1 or 0. On
 * success the two withdraw binds post a BindInfo with type "2" for Alipay or "1" for WeChat.
 * Device registration ends in handleDeviceRegister, which stores the ids and tokens before posting
 * a BindDeviceEvent.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.StringUtils;
import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.DeviceRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindUserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindHelper {
  public static void bind(final BindRequestParams params) {
    // The request object is serialized to JSON and flattened into the form-field map that bindUser
    // sends.
    Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
    RetrofitHelper.getInstance()
        .createService(ThirdService.class)
        .bindUser(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BindUserBean>() {
          @Override
          public void onResponse(BaseResult<BindUserBean> result, BindUserBean response,
              Disposable disposable) {
            // A null body stops here with no toast and no BindEvent, so subscribers receive
            // nothing.
            if (response == null) {
              return;
            }
            ToastUtil.showMessage(Xutils.getContext(), "绑定成功！");
            // The new user id is saved before the event goes out, so subscribers that read it see
            // the bound account.
            UserUtils.saveUserId(response.user_id);
            BindEvent bindEvent = new BindEvent();
            bindEvent.code = 1;
            bindEvent.loginType = params.type;
            EventBus.getDefault().post(bindEvent);
            // The login type is stored under "config"/"third_login_type" only on success.
            StorageUtils.setPreference(Xutils.getContext(), "config", "third_login_type",
                params.type);
          }

          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
            // Failure posts code 0 with the same loginType, so a subscriber such as SinaLogin
            // finishes on either outcome.
            ToastUtil.showMessage(Xutils.getContext(), "登录失败！");
            BindEvent bindEvent = new BindEvent();
            bindEvent.code = 0;
            bindEvent.loginType = params.type;
            EventBus.getDefault().post(bindEvent);
          }
        });
  }

  /**
   * 注册用户
   */
  public static void regiserByDeviceId() {
    // With no network a BindDeviceEvent is still posted, so subscribers get an event even though
    // nothing was registered.
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      EventBus.getDefault().post(new BindDeviceEvent());
      return;
    }
    // An existing device user id means registration already happened, so this returns without
    // posting any event.
    if (!TextUtils.isEmpty(MMKVDefaultManager.getInstance().getDeviceUserId())) {
      return;
    }
    DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
    // DeviceRequestParams supplies its own fields through toJsonStr, and nothing is passed in
    // here.
    Map<String, String> paramsMap = JsonUtils.jsonStrToMap(deviceRequestParams.toJsonStr());
    RetrofitHelper.getInstance()
        .createService(PersonCenterService.class)
        .registerByDeviceId(paramsMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<UserBean>() {
          @SuppressLint("ApplySharedPref")
          @Override
          public void onResponse(BaseResult<UserBean> result, UserBean response, Disposable disposable) {
            if (response == null) {
              return;
            }
            // Stores the new credentials first, then asks the person service, if ARouter finds
            // one, to reload user info with them.
            handleDeviceRegister(response);
            IPersonService service = ARouter.getInstance().navigation(IPersonService.class);
            if (service != null) {
              service.getUserInfo(null, false);
            }
          }

          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
            // Failure posts the same no-argument BindDeviceEvent as success.
            EventBus.getDefault().post(new BindDeviceEvent());
          }
        });
  }

  /**
   * 绑定支付宝
   */
  public static void bindAlipayWitdraw(final Map<String, String> map) {
    // The nickname in the success event comes from the request map, not from the reply, whose
    // String body is ignored.
    RetrofitHelper.getInstance()
            .createService(ThirdService.class)
            .bindAlipayWithdraw(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<String>() {
              @Override
              public void onResponse(BaseResult<String> result, String response, Disposable disposable) {
                BindInfo bindInfo = new BindInfo(true);
                bindInfo.nickname = map.get("nickname");
                bindInfo.type = "2";
                EventBus.getDefault().post(bindInfo);
              }

              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                // The failure event carries no type, unlike the success event.
                EventBus.getDefault().post(new BindInfo(false));
              }
            });
  }
  /**
   * 绑定微信
   * @param wxCode 微信授权码
   */
  public static void bindWxWitdraw(String wxCode) {
    // is_change is sent as an empty string here.
    RetrofitHelper.getInstance()
        .createService(ThirdService.class)
        .bindWxWithdraw(wxCode,"")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<UserBean>() {
          @Override
          public void onResponse(BaseResult<UserBean> result, UserBean response, Disposable disposable) {
            BindInfo bindInfo = new BindInfo(true);
            // The nickname comes from the server's UserBean, and type "1" marks WeChat as opposed
            // to "2" for Alipay.
            bindInfo.nickname = response.nickname;
            bindInfo.type = "1";
            EventBus.getDefault().post(bindInfo);
          }

          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
            BindInfo bindInfo = new BindInfo(false);
            bindInfo.type = "1";
            // The server message is passed on to subscribers as errorMsg.
            bindInfo.errorMsg = msg;
            EventBus.getDefault().post(bindInfo);
          }
        });
  }


  /**
   * Saves the id and token both as the current user and as the device user. It then posts
   * BindDeviceEvent, refreshes the ad config and logs the tourist-mode event with the id just
   * saved. The saves come first so those later steps read the new user.
   */
  public static void handleDeviceRegister(UserBean response) {
    UserUtils.saveUserId(response.user_id);
    UserUtils.setDDAuToken(response.dd_au_token);
    MMKVDefaultManager.getInstance().setDeviceUserId(response.user_id);
    MMKVDefaultManager.getInstance().setDeviceDDToken(response.dd_au_token);
    EventBus.getDefault().post(new BindDeviceEvent());
    ADConfigs.updateAdConfig();
    AdPresenter.touTiaoEvent(R.string.tourists_mode_event, StringUtils.getString(R.string.TOU_TIAO_USER_ID),
        UserUtils.getUserId());
  }
}
