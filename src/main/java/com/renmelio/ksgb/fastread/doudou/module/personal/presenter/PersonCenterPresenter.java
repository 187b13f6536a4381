/*
 * Connects a view that shows a UserBean to the personal-centre requests. User info goes through
 * PersonCenterModel, and every callback is checked against isViewAttached before it reaches
 * mMvpView; each user delivered is also written to the disk cache. detachView cancels the model's
 * pending requests before the base class detaches the view. Sign-in data, signing in and the
 * make-money config instead call the shared PersonCenterService directly through the base
 * presenter's asyncRequest() transformer, with the caller supplying the observer or callback.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.presenter;

import com.renmelio.ksgb.fastread.doudou.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.doudou.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.SignInData;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;

public class PersonCenterPresenter extends BaseMvpPresenter<IGenrialMvpView<UserBean>> {

    PersonCenterModel mModel;
    PersonCenterService personCenterService;

    /**
     * The lifecycle subject goes to the base presenter. One service proxy is built here and reused
     * by every direct call below.
     */
    public PersonCenterPresenter(Subject<Integer> lifeCycleSubject) {
        super(lifeCycleSubject);
        mModel = new PersonCenterModel();
        personCenterService = new RetrofitHelper().createService(PersonCenterService.class);
    }

    @Override
    public void detachView() {
        // Cancelling first marks the model's subscriptions disposed before the base class detaches
        // the view.
        mModel.cancel();
        super.detachView();
    }

    /***
     * 获取用户信息
     * @param user_id
     */
    public void getUserInfo(final String user_id) {

        mModel.getUserInfo(user_id,new INetCommCallback<UserBean>(){

            @Override
            public void onResponse(UserBean serverUserBean) {

                // Both the cached user and the fresh user pass through here, so the view can be
                // shown twice. Once the view is detached, results are neither shown nor cached.
                if (!isViewAttached()) {
                    return;
                }

                mMvpView.showContent(serverUserBean);

                // Every delivered user is stored back under user_id, including the value that was
                // just read from the cache.
                DiskLruCacheUtils.put(user_id,serverUserBean);

            }

            @Override
            public void onError(int code, String msg) {

                if (!isViewAttached()) {
                    return;
                }

                mMvpView.showError(code, msg);
            }
        });


    }

    /**
     * Subscriptions made here are not added to the model's list, so detachView's cancel does not
     * reach them; their lifetime depends on asyncRequest() and the caller's observer.
     */
    public void getSignData(BaseObserver<SignInData> observer) {
        Map<String, String> map = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        personCenterService.getSignData(map)
                .compose(asyncRequest())
                .subscribe(observer);

    }

    public void doSign(Observer<BaseResult<List<String>>> observer) {
        Map<String, String> map = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        personCenterService.doSignIn(map)
                .compose(asyncRequest())
                .subscribe(observer);
    }
    
    public void getMakeMoneyConfig(INetCommCallback<MakeMoneyConfig> callback) {
        Map<String, String> map = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        personCenterService.getMakeMoneyConfig(map)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MakeMoneyConfig>(){
                    @Override
                    public void onResponse(BaseResult<MakeMoneyConfig> baseResult, MakeMoneyConfig serverBean, Disposable d) {
                        // Both paths allow a null callback. This method does not check
                        // isViewAttached itself, so the callback decides what to do after detach.
                        if (callback != null) {
                            callback.onResponse(serverBean);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


}
