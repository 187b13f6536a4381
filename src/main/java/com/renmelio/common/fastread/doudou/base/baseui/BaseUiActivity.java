/*
 * Records page-view statistics and decides when to show a hot-start splash ad. Static flags are
 * shared by every instance, so the state set by the broadcast receiver reaches whichever activity
 * resumes next; onResume reads those flags and then clears them. A screen-state listener gives a
 * second path to the ad after the screen has been off longer than the configured interval.
 * Page-view and read-time events go out from onResume and onPause, and finish leaves the page name
 * in ActivityMgr for the next resumed activity. RxJava transformers end request streams when
 * onDestroy emits on lifeCyclerSubject.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import io.reactivex.ObservableTransformer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.ad.dialog.AdHotSplashActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.event.HomeKeyEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseResultData;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BaseUiActivity extends AppCompatActivity {

    /**
     * Emitted on lifeCyclerSubject in onDestroy; takeUntil in the transformers ends on any
     * emission, so only the fact of emitting matters, not the number.
     */
    public static int ACTION_DESTORY = 9;

    /**
     * Static so the state set by one activity's receiver is seen by the next activity that
     * resumes; cleared in onResume and after a screen-on ad.
     */
    private static boolean isClickHome = false;
    /**
     * Time of the last home or recent-apps broadcast, stamped only while isRecentApps is false; 0
     * means none, which onResume treats as no ad.
     */
    private static long mLastADTime = 0;
    //记录当前是否是点击home 键或者任务栏操作过了
    private static boolean isRecentApps = false;


    /**
     * A PublishSubject, so only streams subscribed at the time of onDestroy receive the destroy
     * signal.
     */
    public io.reactivex.subjects.Subject<Integer> lifeCyclerSubject = io.reactivex.subjects.PublishSubject.create();
    public MobclickStaticsBaseParams mobclickStaticsParams = new MobclickStaticsBaseParams();
    /**
     * Set in onResume when a page name exists, and reset to 0 after the read-time upload in
     * onPause.
     */
    public long mReadStartTime = 0;
    public long mReadFinishTime = 0;
    public boolean isResume;
    /**
     * True until the first onResume with a page name, which sends the plain page-view event; later
     * resumes send the repeat event instead.
     */
    public boolean mFirstPageViewClick = true;
    /**
     * Compared with ActivityMgr's current activity, so only the top activity reacts to screen
     * events.
     */
    private Activity mActivity;

    private ScreenListener mScreenListener;
    private long sClickTime;
    /**
     * Minimum gap in milliseconds, 80 s unless the stored config overrides it in onCreate.
     */
    private long mADInterval = 80 * 1000;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        mobclickStaticsParams.parseIntent(getIntent());
        mActivity = this;

        // Only all-digit text is used, e.g. "30" gives 30000 ms, while empty text or "30s" falls
        // back to 80000.
        String seconds = MMKVDefaultManager.getInstance().getSplashHomeAdSeconds();

        if (!TextUtils.isEmpty(seconds) && TextUtils.isDigitsOnly(seconds)) {
            mADInterval = Integer.parseInt(seconds) * 1000;
        } else {
            mADInterval = 80 * 1000;
        }

        registerReceiver(this);
        mScreenListener = new ScreenListener(this);
        mScreenListener.register(new ScreenListener.ScreenStateListener() {
            // Starts at listener creation, so a screen-on soon after the activity opens does not
            // count as a long screen-off.
            private long screenOffTime = System.currentTimeMillis();

            @Override public void onScreenOn() {
                LogUtil.loge("zqx", "onScreenOn");
                showSplashAdIfNeeded();
            }

            @Override public void onScreenOff() {
                LogUtil.loge("zqx", "onScreenOff");
                screenOffTime = System.currentTimeMillis();
            }

            @Override public void onUserPresent() {
                LogUtil.loge("zqx", "onUserPresent");
                showSplashAdIfNeeded();
            }

            // Reached from both screen-on and user-present, which can both fire after one unlock;
            // resetting screenOffTime when the ad is shown keeps the second call from showing it
            // again.
            private void showSplashAdIfNeeded() {
                final Activity activity = ActivityMgr.getInstance().currentActivity();
                if (System.currentTimeMillis() - screenOffTime > mADInterval
                    && existTimeSplashAd()) {

                    // Every live activity has its own listener; only the one that ActivityMgr
                    // reports as current goes on.
                    if (mActivity != activity) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }

                    // A screen-on while another app is in front must not open the ad.
                    boolean appInBackground = isAppInBackground(mActivity);
                    LogUtil.loge("zqx", "appInBackground: " + appInBackground);

                    if (appInBackground) {
                        return;
                    }

                    LogUtil.loge("zqx", "show splash ad ");
                    screenOffTime = System.currentTimeMillis();
                    // Posted to the main thread with a 1 ms delay rather than started inline from
                    // the callback.
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> startSplash(activity), 1, TimeUnit.MILLISECONDS);

                    // Clears the home-key state so the next onResume does not show a second ad for
                    // the same return.
                    isClickHome = false;
                    mLastADTime = 0;
                    isRecentApps = false;
                }
            }

            private void startSplash(Activity activity) {
                // Checked again because the activity may finish during the 1 ms delay.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AdHotSplashActivity.startSplashPage(activity);
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mobclickStaticsParams.parseIntent(intent);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        unregisterReceiver(this);
        mScreenListener.unregister();
    }

    private void registerReceiver(Activity activity) {
        // The home-key receiver is only needed for an activity tagged book_reader, or while an ad
        // config exists for id 114; a registration failure is printed and ignored.
        if (TextUtils.equals("book_reader", getActivityTag()) || existTimeSplashAd()) {
            try {
                activity.registerReceiver(mHomeKeyEventReceiver,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterReceiver(Activity activity) {
        // Always tried: the ad config read at create may be gone by now; a receiver never
        // registered only throws into the catch.
        try {
            activity.unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Statistics run only for activities whose params name a current page.
        if (!TextUtils.isEmpty(mobclickStaticsParams.getCurrentPage())) {
            mReadStartTime = System.currentTimeMillis();

            if (mFirstPageViewClick) {
                uploadPageViewClick();
                mFirstPageViewClick = false;
            } else {
                // Name left by the activity that last finished; "-1" means it was already
                // consumed. The default empty name still counts, so the source page then becomes
                // empty.
                String lastPageName = ActivityMgr.getInstance().getLastPageName();
                if (!TextUtils.equals(lastPageName, "-1")) {
                    mobclickStaticsParams.setSourcePage(lastPageName);
                    mobclickStaticsParams.setSourceChannel("");
                    mobclickStaticsParams.setSourceSection("");
                    mobclickStaticsParams.setSourceLocation("");
                    uploadPageViewClickAgain();
                }
                // Consumed here so a later resume of this activity does not reuse it.
                ActivityMgr.getInstance().setLastPageName("-1");
            }
        }

        isResume = true;
        // The ad needs a home or recent-apps broadcast with a recorded time, more than mADInterval
        // since then, and an ad config. The mLastADTime > 0 check is needed because with 0,
        // canShowAD passes anyway. E.g. interval 80000, home at T, resume at T+90000: 90000 >
        // 80000, so the ad starts.
        boolean flag = isClickHome && canShowAD() && mLastADTime > 0 && existTimeSplashAd();
        LogUtil.loge("zqx", "mLastADTime：" + mLastADTime + "   isClickHome：" + isClickHome
            + "   canShowAD：" + canShowAD());
        if (flag) {
            // Debounce: a second qualifying resume of this instance within 200 ms is ignored, and
            // it returns before the flags below are cleared.
            if (System.currentTimeMillis() - sClickTime < 200) {
                return;
            }
            sClickTime = System.currentTimeMillis();
            Activity activity = this;
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> AdHotSplashActivity.startSplashPage(activity), 1, TimeUnit.MILLISECONDS);
        }
        // Cleared on every resume, whether or not an ad was shown, so an old home press cannot
        // trigger a later ad.
        isClickHome = false;
        mLastADTime = 0;
        isRecentApps = false;
    }

    @Override protected void onPause() {
        isResume = false;
        super.onPause();
        // Once paused, later home or recent-apps broadcasts still set isClickHome but no longer
        // stamp mLastADTime.
        isRecentApps = true;
        // Read time is sent only after more than 800 ms on the page; uploadPageReadTime reads
        // mReadStartTime, so it must run before that field is reset to 0.
        if (!TextUtils.isEmpty(mobclickStaticsParams.getCurrentPage())
            && System.currentTimeMillis() - mReadStartTime > 800) {
            uploadPageReadTime();
            mReadFinishTime = System.currentTimeMillis();
            mReadStartTime = 0;
        }
    }

    protected void uploadPageViewClick() {
        AdPresenter.mobclickUserStatics(
            "UM_Event_PageViewClick",
            "UM_Key_PageName",
            mobclickStaticsParams.getCurrentPage(),
            "UM_Key_SourcePage",
            mobclickStaticsParams.getSourcePage(),
            "UM_Key_SourceSection",
            mobclickStaticsParams.getSourceSection(),
            "UM_Key_SourceLocation",
            mobclickStaticsParams.getSourceLocation()
        );
    }

    /**
     * The repeat view sent from onResume; subclasses can override it to send a different event.
     */
    protected void uploadPageViewClickAgain() {
        uploadPageViewClick();
    }

    /**
     * Duration is in whole seconds, truncated, e.g. 2500 ms sends "2".
     */
    protected void uploadPageReadTime() {
        AdPresenter.mobclickUserStatics(
            "UM_Event_PageView",
            "UM_Key_PageName",
            mobclickStaticsParams.getCurrentPage(),
            "UM_Key_SourcePage",
            mobclickStaticsParams.getSourcePage(),
            "UM_Key_SourceSection",
            mobclickStaticsParams.getSourceSection(),
            "UM_Key_SourceLocation",
            mobclickStaticsParams.getSourceLocation(),
            "UM_Key_Duration",
            String.valueOf((System.currentTimeMillis() - mReadStartTime) / 1000)
        );
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Handles only ACTION_CLOSE_SYSTEM_DIALOGS. The reasons homekey and recentapps are treated
     * alike: post a HomeKeyEvent, mark isClickHome, and stamp the time unless the activity has
     * already paused. Any other reason is ignored.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";
        String recentAppsKeyValue = "recentapps";

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);

                LogUtil.loge("noah", "reason:" + reason + ",isRecentApps:" + isRecentApps);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    EventBus.getDefault().post(new HomeKeyEvent());
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                } else if (TextUtils.equals(reason, recentAppsKeyValue)) {
                    EventBus.getDefault().post(new HomeKeyEvent());
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    /**
     * True when more than mADInterval ms have passed since mLastADTime; with mLastADTime at 0 it
     * is true for any current clock value.
     */
    private boolean canShowAD() {
        return (System.currentTimeMillis() - mLastADTime > mADInterval);
    }

    /**
     * An ad is available when ADConfigs returns a non-null entry for id 114.
     */
    private boolean existTimeSplashAd() {
        return ADConfigs.showAD(String.valueOf(114)) != null;
    }

    /**
     * The simple class name by default; registerReceiver compares it with book_reader, so a
     * subclass can override it to get the receiver.
     */
    protected String getActivityTag() {
        return getClass().getSimpleName();
    }

    /**
     * Assumes background until shown otherwise. Above API 20 it looks for a process with
     * foreground importance whose package list holds this app. On older versions it checks the
     * package of the top task's top activity. A null or empty list from the system gives true.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                am.getRunningAppProcesses();
            if (Utils.isEmptyList(runningProcesses)) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo != null
                    && processInfo.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> taskList =
                am.getRunningTasks(1);
            if (taskList == null || taskList.size() == 0) {
                return true;
            }
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (componentInfo != null && componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Runs the upstream on the io scheduler, delivers on the main thread, and completes the stream
     * when onDestroy emits on lifeCyclerSubject.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        BaseUiActivity activity = this;

        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .takeUntil(activity.lifeCyclerSubject);
    }

    /**
     * Same as asyncRequest, then maps each BaseResult to its data through BaseResultData.
     */
    public <T> ObservableTransformer<BaseResult<T>, T> asyncRequestData() {
        BaseUiActivity activity = this;

        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .takeUntil(activity.lifeCyclerSubject)
            .map(new BaseResultData<T>());
    }

    public io.reactivex.subjects.Subject<Integer> getLifeCyclerSubject() {
        return lifeCyclerSubject;
    }

    @Override public void finish() {
        // Leaves this page's name for the next activity's onResume to use as its source page.
        ActivityMgr.getInstance().setLastPageName(getUmengStatisticsPageName());
        super.finish();
    }

    /**
     * Empty by default; a subclass returns the name that the next page reports as its source.
     */
    public String getUmengStatisticsPageName() {
        return "";
    }
}
