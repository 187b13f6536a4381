/*
 * Fetches the user's profile and sign-in data from PersonCenterService with RxJava. Each request
 * runs on the io scheduler, and its observer runs on the Android main thread. A profile result
 * with data goes to the callback first; then its rank, ad end time, ad status, VIP level, reading
 * sex and bound phone are cached in MMKV and shared preferences, and a UserDataEvent may be
 * posted. Failures reach the callback as onError(-1, "net error"). Both callback and the returned
 * Disposable are optional and unused here: nothing is cancelled.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.event.UserDataEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoUtils {

    /**
     * Posts the UserDataEvent by default.
     */
    public static void getUserBaseInfo(INetCommCallback<UserData> callback) {
        getUserBaseInfo(callback, true);
    }

    /**
     * Sends five info flags, each set to "1". callback may be null; isSendEventBus only controls
     * the EventBus post.
     */
    public static void getUserBaseInfo(INetCommCallback<UserData> callback, boolean isSendEventBus) {
        Map<String, String> params = new HashMap<>();
        params.put("get_master_info", "1");
        params.put("get_account_info", "1");
        params.put("get_phone_info", "1");
        params.put("get_bind_info", "1");
        params.put("get_read_time_info", "1");
        // subscribeOn puts the network call on io; observeOn delivers onNext and onError on the
        // main thread, so the callback and the cache writes run there.
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getUserBaseInfo(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<UserData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<UserData> userDataBaseResult) {
                        // The callback runs before the cache writes, so code in it that reads MMKV
                        // still sees the previous rank, ad and sex values.
                        if (userDataBaseResult.result.data != null) {
                            if (callback != null) {
                                callback.onResponse(userDataBaseResult.result.data);
                            }
                            MMKVUserManager.getInstance().setUserRank(userDataBaseResult.result.data.user_rank);
                            if (userDataBaseResult.result.data.ad != null) {
                                MMKVDefaultManager.getInstance().saveAdOverTime(userDataBaseResult.result.data.ad.ad_end_time);
                                MMKVDefaultManager.getInstance().saveUserAdStatus(userDataBaseResult.result.data.ad.ad_status);
                                // The VIP level is taken from user_rank, and only when the ad
                                // block is present.
                                MMKVUserManager.getInstance().setVipLv(userDataBaseResult.result.data.user_rank);
                            }
                            MMKVUserManager.getInstance().setLoginReadSex(userDataBaseResult.result.data.user_sex);
                            // The key carries the user id, e.g. user_id 42 stores the phone under
                            // "user_bind_phone42" in "config", so each account keeps its own
                            // entry.
                            StorageUtils.setPreference(Xutils.getContext(), "config", "user_bind_phone" + userDataBaseResult.result.data.user_id, userDataBaseResult.result.data.phone);
                        }
                        // Also posted when data is null, with a null payload, whether or not a
                        // callback was given.
                        if (isSendEventBus)
                            EventBus.getDefault().post(new UserDataEvent(userDataBaseResult.result.data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request posts no event and caches nothing; the callback gets
                        // the fixed code -1.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(-1, "net error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns sign-in data to the callback only: nothing is cached and no event is posted.
     */
    public static void getUserSignInfo(INetCommCallback<SignInData> callback) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getSignData()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<SignInData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<SignInData> signInDataBaseResult) {
                        // With null data, the callback gets onError.
                        if (signInDataBaseResult.result.data != null && callback != null) {
                            callback.onResponse(signInDataBaseResult.result.data);

                        } else if (callback != null) {
                            callback.onError(-1, "net error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(-1, "net error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
