/*
 * Issues sign-in, earning-config, phone check and change, read-feedback and login requests through
 * PersonCenterService, each composed with the inherited asyncRequest() transformer. It also owns a
 * PersonCenterModel for the model-side requests. Methods taking an INetCommCallback tolerate a
 * null callback. The phone and login methods report an offline device as onError(-1) with the
 * standard network tip string, without sending anything.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MakeMoneyConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.SignInResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCenterPresenter extends BasePresenter<BaseView<UserBean>>{

    PersonCenterModel mModel = new PersonCenterModel() ;

    public PersonCenterPresenter(io.reactivex.subjects.Subject<Integer> observable) {
        super(observable);
    }

    /**
     * The model's requests are cancelled before the base detach runs, so their handlers find
     * disposed observers.
     */
    @Override
    public void detachView() {
        mModel.cancel();
        super.detachView();
    }

    /**
     * The caller supplies the observer, so handling of both the result and any errors is entirely
     * the caller's. No connectivity check is made.
     */
    public void getSignData(BaseObserver<SignInData> callback) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getSignData()
                .compose(asyncRequest()).subscribe(callback);
    }

    /**
     * Week goes to the server as a string under the key week, e.g. 3 is sent as "3".
     */
    public void doSign(int week,Observer<BaseResult<SignInResult>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("week", String.valueOf(week));
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .doSignIn(params).compose(asyncRequest()).subscribe(callback);
    }

    /**
     * Only the unwrapped data is passed on, not the BaseResult. There is no connectivity check, so
     * offline failures arrive through onError with the observer's code.
     */
    public void getMakeMoneyConfig(INetCommCallback<MakeMoneyConfig> callback) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getMakeMoneyConfig()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MakeMoneyConfig>() {
                    @Override public void onResponse(BaseResult<MakeMoneyConfig> t, MakeMoneyConfig data, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    /**
     * Phone and code travel as a map. The whole BaseResult is delivered, and error codes pass
     * through unchanged.
     */
    public void checkPhone(String phoneNumber, String code, INetCommCallback<BaseResult<List<UserInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback
                        .onError(-1, Xutils
                                .getContext()
                                .getString(R.string.standard_net_tip));
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("code", code);
        RetrofitHelper
                .getInstance()
                .createService(PersonCenterService.class)
                .checkPhone(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<UserInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<UserInfo>> t,
                                           List<UserInfo> data,
                                           Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(t);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    /**
     * Same flow as checkPhone, calling the changePhone endpoint instead.
     */
    public void changePhone(String phoneNumber, String code, INetCommCallback<BaseResult<List<UserInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback
                        .onError(-1, Xutils
                                .getContext()
                                .getString(R.string.standard_net_tip));
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("code", code);
        RetrofitHelper
                .getInstance()
                .createService(PersonCenterService.class)
                .changePhone(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<UserInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<UserInfo>> t,
                                           List<UserInfo> data,
                                           Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(t);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    /**
     * Like getSignData, result handling is left to the supplied observer.
     */
    public void checkReadFeedback(BaseObserver<ReadFeedbackBean> callback) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).checkReadFeedback()
                .compose(asyncRequest()).subscribe(callback);
    }


    /**
     * The token from the response is stored before the callback runs, so the caller reacts to a
     * login whose token is already saved.
     */
    public void userLogin(String username, String password, String importInfo, INetCommCallback<BaseResult<UserBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback
                        .onError(-1, Xutils
                                .getContext()
                                .getString(R.string.standard_net_tip));
            }
            return;
        }


        RetrofitHelper
                .getInstance()
                .createService(PersonCenterService.class)
                .userLogin(username, password, importInfo)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> result, UserBean userBean, Disposable disposable) {
                        UserUtils.setDDAuToken(userBean.dd_au_token);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

}
