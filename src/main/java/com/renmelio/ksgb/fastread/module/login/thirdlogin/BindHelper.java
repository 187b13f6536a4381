/*
 * Sends a third-party account bind, or a device-id registration, to the app server. Both use
 * RxJava, running the network call on the io scheduler and the callbacks on the main thread.
 * bind() reports its outcome by posting a BindEvent, which QQLogin and SinaLogin subscribe to so
 * they can dismiss their dialog and finish. Both methods store the returned user_id through
 * UserUtils.saveUserId.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.login.bean.BindUserBean;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BindHelper {
  public static void bind(final BindRequestParams params) {
    // A new RetrofitHelper is created for each call. setRetrofit is not called, unlike SinaLogin's
    // Weibo request.
    RetrofitHelper retrofitHelper = new RetrofitHelper();
    retrofitHelper.createService(ThirdService.class)
        .bindUser(JsonUtils.jsonStrToMap(params.toJsonStr()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BindUserBean>() {
          @Override public void onResponse(BaseResult<BindUserBean> bindUserBeanBaseResult,
              BindUserBean bindUserBean, Disposable d) {
            // When the result carries no bean, nothing happens: no toast, no saved id and no
            // event.
            if (bindUserBean != null) {
              ToastUtil.showMessage(Xutils.getContext(), "绑定成功！");
              // Order on success: save the user id, post the success event, then record the login
              // type.
              UserUtils.saveUserId(bindUserBean.user_id);
              BindEvent bindEvent = new BindEvent();
              bindEvent.code = BindEvent.SUCCESS;
              bindEvent.loginType = params.type;
              bindEvent.bindUserBean = bindUserBean;
              EventBus.getDefault().post(bindEvent);
              // Written only on success, under "third_login_type" in the "config" preferences. The
              // value is whatever type the caller set, "QQ" or "WEIBO" in the shown callers.
              StorageUtils.setPreference(Xutils.getContext(), "config",
                  "third_login_type", params.type);
            }
          }

          @Override public void onError(int code, String errDesc) {
            // BaseObserver's own error handling runs first. Then a failure toast is shown and a
            // FAILED event is posted, with no bindUserBean.
            super.onError(code, errDesc);
            ToastUtil.showMessage(Xutils.getContext(), "登录失败！");
            BindEvent bindEvent = new BindEvent();
            bindEvent.code = BindEvent.FAILED;
            bindEvent.loginType = params.type;
            EventBus.getDefault().post(bindEvent);
          }
        });
  }

  public static void regiserByDeviceId() {
    // With no network, no request is made and nothing is saved.
    if (NetUtils.isNetworkAvailable(Xutils.getContext())) {
      // Only the base request fields are sent; no extra fields are added here.
      BaseRequestParams params = new BaseRequestParams();
      RetrofitHelper retrofitHelper = new RetrofitHelper();
      retrofitHelper.createService(PersonCenterService.class)
          .registerByDeviceId(JsonUtils.jsonStrToMap(params.toJsonStr()))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseObserver<UserBean>() {
            @Override
            public void onResponse(BaseResult<UserBean> userBeanBaseResult,
                UserBean userBean, Disposable d) {
              // A null body leaves the stored user id unchanged.
              if (userBean != null) {
                UserUtils.saveUserId(userBean.user_id);
              }
            }

            @Override public void onError(int code, String errDesc) {
              // Errors get only BaseObserver's default handling; nothing is posted or saved.
              super.onError(code, errDesc);
            }
          });
    }
  }
}
