/*
 * One instance, created eagerly, whose start method works only when a user is logged in. It asks
 * the server for the account's sign-on status on an io thread and handles the answer on the main
 * thread. The route to the notice page carries the type id as a string under
 * SSOLoginActivity.KEY_TYPE_ID.
 */
package com.renmelio.personal.fastread.doudou.module.login.utils;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.module.login.activity.SSOLoginActivity;
import com.renmelio.personal.fastread.doudou.module.login.bean.SSOLoginStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Single sign-on: at start the server says whether the logged-in account was taken over on
 * another device or by another login type; any type but TYPE_NORMAL opens the notice page.
 */
public class SSOManager {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final SSOManager INSTANCE = new SSOManager();

    public static SSOManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        // A guest has no account that could be taken over, so no request is made.
        if (!UserUtils.isLogin()) {
            return;
        }
        // onError is not overridden here, so a failed request does nothing beyond BaseObserver's
        // own handling.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).changeSSOLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SSOLoginStatusBean>() {
                    @Override
                    public void onResponse(BaseResult<SSOLoginStatusBean> result, SSOLoginStatusBean data, Disposable d) {
                        // Null data leaves the user where they are. The type id is passed as text,
                        // e.g. type 2 goes as "2".
                        if (data != null && data.type_id != SSOLoginStatusBean.TYPE_NORMAL) {
                            ARouterUtils.toActivity("/login/sso_", SSOLoginActivity.KEY_TYPE_ID, String.valueOf(data.type_id));
                        }
                    }
                });
    }
}
