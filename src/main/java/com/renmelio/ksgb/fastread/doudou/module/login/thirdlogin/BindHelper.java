package com.renmelio.ksgb.fastread.doudou.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.doudou.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.NetUtils;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BindHelper {

    /**
     * Registers this device as a user and stores the user id the server gives back.
     */
    public static void regiserByDeviceId() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        new RetrofitHelper().createService(PersonCenterService.class)
                .registerByDeviceId(JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> result, UserBean bean, Disposable d) {
                        if (bean != null) {
                            UserUtils.saveUserId(bean.user_id);
                        }
                    }
                });
    }
}
