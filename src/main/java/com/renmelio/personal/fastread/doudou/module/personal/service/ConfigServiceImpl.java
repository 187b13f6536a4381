/*
 * Runs the app's start-up configuration and stores server-side settings locally. `init` must run
 * first: it stores the context and creates the `PublishSubject` and the presenter that the later
 * Rx calls depend on. `initConfig` starts SSO, reports the launch and saves the ad end time and ad
 * status, then posts an EventBus event and requests the error-log switch. `getServerConfig` fires
 * several independent requests and writes their results into the MMKV managers. The class also
 * decides whether to show the daily image dialog and refreshes the red-point state in
 * `RedPointCenter`.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import io.reactivex.disposables.Disposable;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.v2.eventbus.SerialEvent;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ServerConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.errorlog.utils.ErrorLogUtil;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.BindHelper;
import com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BookCaseBottomBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EveryDayDialogInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.LaunchEntity;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.DialogCreator;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import retrofit2.Call;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

/**
 * ARouter registers this implementation under the path, so other modules can get it through the
 * `ConfigService` interface without referring to this class.
 */
@Route(path = "/personal/init_config")
public class ConfigServiceImpl implements ConfigService {

    /**
     * Built in `init` around `lifeCyclerSubject`; until then it is null, so `checkRedPoint` and
     * the sign check would fail with a NullPointerException.
     */
    PersonCenterPresenter mPersonCenterPresenter;

    Context mContext;

    /**
     * Any item emitted here ends every stream composed with `asyncRequest`, through `takeUntil`;
     * the presenter receives the same subject. Nothing in this class emits to it, so callers own
     * that signal.
     */
    public Subject<Integer> lifeCyclerSubject;

    /**
     * Each call replaces the subject and the presenter, so streams started earlier stay tied to
     * the old subject and are not stopped by emissions on the new one.
     */
    @Override
    public void init(Context context) {
        mContext = context;
        lifeCyclerSubject = io.reactivex.subjects.PublishSubject.create();
        mPersonCenterPresenter = new PersonCenterPresenter(lifeCyclerSubject);
    }

    /**
     * `pVUVLaunchApp` goes through `asyncRequest`, which reads `lifeCyclerSubject`; RxJava rejects
     * a null `takeUntil` source, so `init` must have run before this.
     */
    @Override
    public void initConfig(Activity activity) {
        SSOManager.getInstance().start();
        pVUVLaunchApp();
        showPermissionDialog(activity);
        ErrorLogUtil.acquireLogSwitch();
    }

    /**
     * Uses the `DynamicSimpleRetrofit` variant of the service; the request runs on an IO thread
     * and the result arrives on the main thread. A null payload keeps the previously saved ad end
     * time and ad status.
     */
    private void pVUVLaunchApp() {
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, PersonCenterService.class).pVUVLaunchApp()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<LaunchEntity>() {
            @Override
            public void onResponse(BaseResult<LaunchEntity> result, LaunchEntity data, Disposable d) {
                if (data == null) {
                    return;
                }
                MMKVDefaultManager.getInstance().saveAdOverTime(data.ad_end_time);
                MMKVDefaultManager.getInstance().saveUserAdStatus(data.ad_status);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }

    /**
     * Only the feedback red point is refreshed here; the sign-in check in `doShowSign` is not
     * reached from this method.
     */
    @Override
    public void checkRedPoint() {
        checkHelpFeedback();
    }

    /**
     * The activity argument is not used; only subscribers of `SerialEvent` react to the posted
     * value 1.
     */
    @Override
    public void showPermissionDialog(Activity activity) {
        EventBus.getDefault().post(new SerialEvent(1));
    }

    @Override
    public void registerIdByDevice() {
        // `getServerConfig` only posts its work to the main looper, so when this runs on the main
        // thread, device registration starts before any config request is sent.
        getServerConfig();//获取服务器配置项
        BindHelper.regiserByDeviceId();
    }


    @SuppressLint("CheckResult")
    @Override
    public void getServerConfig() {
        // Captured before scheduling, so the duration logged later covers both the queue delay and
        // the network round trip.
        final long startTime = System.currentTimeMillis();
        // A zero delay still posts the block to the main looper, and it runs after the current
        // main-thread work finishes. The returned `Disposable` is discarded, so this work cannot
        // be cancelled. The four requests inside are independent, and none waits for another.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            PersonCenterService service =
                        RetrofitHelper.getInstance().createService(PersonCenterService.class);
            service.getSwitchConfigs()
                    .enqueue(new SuperCallBack<ServerConfigBean>() {
                        @Override
                        public void onSuccess(Call<ResponseData<ServerConfigBean>> call, ServerConfigBean data) {
                            // A null payload leaves every stored setting at its previous value.
                            if (data != null) {
                                MMKVDefaultManager.getInstance().setCustomerServiceQQ(data.qq);
                                MMKVDefaultManager.getInstance().setCustomerServiceWechat(data.wechat);
                                // The value is only parsed when it is non-empty and all digits:
                                // "2" stores 2, while "-1" or "2a" are skipped and the previous
                                // entry page is kept.
                                if (!TextUtils.isEmpty(data.enter_page) && TextUtils.isDigitsOnly(data.enter_page)) {
                                  MMKVDefaultManager.getInstance().setHomePageEntry(Integer.parseInt(data.enter_page));
                                }
                                // Uses the same digit-only guard as the entry page.
                                if (!TextUtils.isEmpty(data.search) && TextUtils.isDigitsOnly(data.search)) {
                                    MMKVDefaultManager.getInstance().setSearchConfig(Integer.parseInt(data.search));
                                }
                                LogUtil.logd("wcy##", "data.enter_page：" + data.enter_page + " time:" + (System.currentTimeMillis() - startTime));
                                MMKVDefaultManager.getInstance().saveLotteryH5Url(data.lottery_h5_link);
                                MMKVDefaultManager.getInstance().saveServerReadTime(data.ad_read_sleep_time);
                                MMKVDefaultManager.getInstance().saveZeroVip(data.buy_vip);
                                MMKVDefaultManager.getInstance().saveGameEntrance(data.game);
                                MMKVDefaultManager.getInstance().setReadPageAdNum(data.read_page_ad_num);
                                MMKVDefaultManager.getInstance().setListenBookAdNum(data.listen_book_ad_ad_num);
                                MMKVDefaultManager.getInstance().setListenBookChapterNum(data.listen_chapter_unlock_num);
                                MMKVDefaultManager.getInstance().setFreeAdNum(data.free_ad_num);
                                MMKVDefaultManager.getInstance().setFreeAdChapterNum(data.ad_chapter_unlock_num);
                                MMKVDefaultManager.getInstance().setFullScreenAdPageNum(data.read_page_full_screen_ad_num);
                                MMKVDefaultManager.getInstance().setVipCategoryId(data.vip_category_id);
                                MMKVDefaultManager.getInstance().setCouponCategoryId(data.coupon_category_id);
                                MMKVDefaultManager.getInstance().setBeansCategoryId(data.beans_category_id);
                                MMKVDefaultManager.getInstance().setReadPageRecommendedBookNum(data.read_page_chapter_end_ad_num);
                                MMKVDefaultManager.getInstance().setReaderPageIndependentAdNum(data.read_page_independent_ad_num);
                                MMKVDefaultManager.getInstance().setReaderBottomBannerAdSecond(data.read_bottom_banner_ad_second);
                                MMKVDefaultManager.getInstance().setRecommandBookcityeEnd(data.recommand_bookcitye_end);
                                MMKVDefaultManager.getInstance().setFindArticle(data.article);
                                MMKVDefaultManager.getInstance().setLbbqGame(data.game_lbbq);
                                MMKVDefaultManager.getInstance().setUserProtocolUrl(data.user_protocol);
                                MMKVDefaultManager.getInstance().setPrivacyUrl(data.privacy_policy);
                                MMKVDefaultManager.getInstance().setSplashHomeAdSeconds(data.splash_home_ad_seconds);
                                MMKVDefaultManager.getInstance().setBookCitySoundBook(data.sound_book);
                                MMKVDefaultManager.getInstance().setBookCityYsxsIcon(data.bookcity_ysxs_icon);
                                MMKVDefaultManager.getInstance().setBookCityNewBook(data.new_book);
                                MMKVDefaultManager.getInstance().setBookCityXsqdIcon(data.bookcity_xsqd_icon);
                                MMKVDefaultManager.getInstance().setAutoReadNum(data.auto_read_num);
                                MMKVDefaultManager.getInstance().setAutoReadNumChapterNum(data.auto_read_chapter_unlock_num);
                                MMKVDefaultManager.getInstance().setAutoReadPatternIsChapter(data.auto_read_pattern);
                                MMKVDefaultManager.getInstance().setFreeAdPattern(data.ad_pattern);
                                MMKVDefaultManager.getInstance().setListenBookPatternIsChapter(data.listen_pattern);
                                MMKVDefaultManager.getInstance().setFiveChapterShowTime(data.every5_chapter_ad_seconds);
                                // Zero counts as unset: it becomes 1000*60*60 = 3,600,000 ms, one
                                // hour. The bean is changed in place before the value is saved.
                                if (data.ad_cache_expire_time == 0) {
                                    data.ad_cache_expire_time = 1000*60*60;//默认1小时
                                }
                                MMKVDefaultManager.getInstance().setAdExpireTime(data.ad_cache_expire_time);
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseData<ServerConfigBean>> call, Throwable t) {
                            super.onFailure(call, t);
                        }
                    });
            // Bottom bar config for the bookcase: each item's `type_id` maps to its id.
            service.getBookCaseBottomConfig()
                    .enqueue(new SuperCallBack<List<BookCaseBottomBean>>() {
                        @Override
                        public void onSuccess(Call<ResponseData<List<BookCaseBottomBean>>> call, List<BookCaseBottomBean> data) {
                            // A null or empty list returns early and keeps the previously saved
                            // map rather than clearing it.
                            if (Utils.isEmptyList(data)) {
                                return;
                            }
                            Map<String, String> map = new HashMap<String, String>();

                            for (BookCaseBottomBean bookCaseBottomBean : data) {
                                // If two items share a `type_id`, the later one in the list
                                // overwrites the earlier one.
                                map.put(bookCaseBottomBean.type_id, bookCaseBottomBean.id);
                            }
                            MMKVDefaultManager.getInstance().saveBookCaseIconConfig(map);

                        }

                        @Override
                        public void onFailure(Call<ResponseData<List<BookCaseBottomBean>>> call, Throwable t) {
                            super.onFailure(call, t);
                        }
                    });

            // No schedulers are applied here, so the observable's own threading decides where this
            // runs. Results without data or without an `ad` block change nothing.
            service.getUserBaseInfo(new HashMap<String , String >()).subscribe(result -> {
            	if (result.data() != null && result.data().ad != null) {
            		int adStatus = result.data().ad.ad_status;
            		// Status 1 or 3 counts as ad-free; for example 2 stores false.
            		boolean freeAd = adStatus == 1 || adStatus == 3;
					MMKVDefaultManager.getInstance().setFreeAd(freeAd);
					// The VIP level is saved only together with the ad flag, inside the same null
					// check.
					MMKVUserManager.getInstance().setVipLv(result.data().user_rank);
				}
			}, e -> {
				Log.w("get user base info error " + e, e);
			});


            ARouter.getInstance().navigation(BookBussinessService.class).initConfig();
            // A status code of 10403 clears the stored keyword. Any other code stores
            // `result.data()` as it is, which may itself be null.
            ARouter.getInstance().navigation(BookBussinessService.class).getKeyWord().subscribe(result -> {
                if (result.result.status.code == 10403) {
                    MMKVDefaultManager.getInstance().setKeyWord(null);
                } else {
                    KeyWord keyWord = result.data();
                    MMKVDefaultManager.getInstance().setKeyWord(keyWord);
                }
            }, e -> {
                Log.w("get key word error", e);
            });

        }, 0, TimeUnit.SECONDS);
    }

	/**
	 * Subscribes on IO, delivers on the main thread and completes at the first emission of
	 * `lifeCyclerSubject`. The field is read when the transformer is applied, so `compose` must
	 * come after `init`.
	 */
	public <T> ObservableTransformer<T, T> asyncRequest() {
		return observable -> {
			return observable.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.takeUntil(lifeCyclerSubject);
		};
	}

    @Override
    public void checkEveryDayDialog() {
        // The MMKV check gates the whole flow; when it says no, no request is made.
        if (MMKVDefaultManager.getInstance().needShowEveryDayDialog()) {
            RetrofitHelper.getInstance().createService(PersonCenterService.class).getEveryDayDialogInfo()
                    .enqueue(new SuperCallBack<EveryDayDialogInfo>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onSuccess(Call<ResponseData<EveryDayDialogInfo>> call, EveryDayDialogInfo data) {
                            // Without an image URL no dialog is shown at all, not even one without
                            // a bitmap.
                            if (data == null || TextUtils.isEmpty(data.getImg_url())) {
                                return;
                            }
                            // The top activity is taken when the response arrives and used again
                            // after the image loads. It is not re-checked for finishing at that
                            // later point.
                            Activity activity = com.renmelio.common.fastread.doudou.common.util.ActivityMgr.getInstance().peek();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            // The new `ImageView` only serves as a load target; the dialog
                            // receives the decoded bitmap.
                            GlideImageLoader.load(data.getImg_url(), new ImageView(activity), new GlideBitmapLoadingListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    DialogCreator.getEveryDayDialog(activity, bitmap, data.getImg_url(), data.getJump_url()).show();
                                    // The event's "where" value follows the current tab: position
                                    // 0 gives "shujiaym", 2 gives "shuchengym" and any other
                                    // position gives "null".
                                    if (Xutils.sCurTabPos == 0) {
                                        AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "shujiaym", "act", "show", "ext", data.getJump_url()});
                                    } else if (Xutils.sCurTabPos == 2) {
                                        AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "shuchengym", "act", "show", "ext", data.getJump_url()});
                                    } else {
                                        AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "null", "act", "show", "ext", data.getJump_url()});
                                    }
                                }

                                @Override
                                public void onError() {
                                    // If the image fails to load, the dialog is still shown with a
                                    // null bitmap, and no show event is reported.
                                    DialogCreator.getEveryDayDialog(activity, null, data.getImg_url(), data.getJump_url()).show();
                                }
                            });

                        }

                        @Override
                        public void onFailure(Call<ResponseData<EveryDayDialogInfo>> call, Throwable t) {
                            super.onFailure(call, t);
                            // The null check keeps logging from throwing when no throwable is
                            // passed.
                            android.util.Log.d("checkReadPreferences", t != null ? t.toString() : "Throwable is null");
                        }
                    });
        }
    }

    private void doShowSign(){
        // Calendar.DAY_OF_WEEK (Sunday = 1) mapped to a week day where Sunday = 7
        final int[] weeks = {7, 1, 2, 3, 4, 5, 6};

        mPersonCenterPresenter.getSignData(new BaseObserver<SignInData>() {
            @Override
            public void onResponse(BaseResult<SignInData> result, SignInData data, Disposable d) {
               Calendar calendar = Calendar.getInstance();
                // 转换为毫秒
                calendar.setTimeInMillis(data.other.current_time * 1000L);

                // Traced through the table: Monday gives DAY_OF_WEEK 2, so index 1 maps to 1;
                // Sunday gives 1, so index 0 maps to 7.
                int currentWeek = weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];

                boolean todaySign = false;
                if (data.lists != null && !data.lists.isEmpty()) {
                    for (SignInBeanNew bean : data.lists) {
                        // Today counts as signed only when an entry has the same week day and
                        // `signin` equal to 1. A null or empty list leaves it unsigned.
                        if (currentWeek == bean.week && bean.signin == 1) {
                            todaySign = true;
                            break;
                        }
                    }
                }
                // The red point is shown only on Monday through Saturday when today is not yet
                // signed. On Sunday (7) it is always cleared.
                RedPointCenter.getInstance().refreshSignRedPoint(currentWeek != 7 && !todaySign);

            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }



    private void checkHelpFeedback() {
        mPersonCenterPresenter.checkReadFeedback(new BaseObserver<ReadFeedbackBean>() {
            @Override
            public void onResponse(BaseResult<ReadFeedbackBean> result, ReadFeedbackBean data, Disposable d) {
                if (data != null) {
                    // The point is on only when `is_read` is exactly "0"; any other value,
                    // including null, turns it off. A null payload leaves it unchanged.
                    RedPointCenter.getInstance().refreshFeedbackRedPoint(TextUtils.equals("0", data.is_read));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }
}
