/*
 * Base activity that records page statistics through mobclickStaticsParams and relaunches the
 * splash page via AdRebootActivity.startSplashPage when the user comes back after being away long
 * enough. Two paths decide this. A ScreenListener compares how long the screen was off with
 * mADInterval, and onResume checks static flags that the home-key receiver sets on
 * ACTION_CLOSE_SYSTEM_DIALOGS. The static isClickHome, mLastADTime and isRecentApps are shared by
 * every instance, and both paths clear them once they act. onCreate registers the receiver and the
 * listener and onDestroy undoes both, while lifeCyclerSubject lets the asyncRequest transformers
 * drop their streams at destroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr;
import com.renmelio.common.fastread.doudou.base.baseui.ScreenListener;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.login.AdRebootActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BaseResultData;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.MobclickStaticsBaseParams;
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils;

import java.util.concurrent.TimeUnit;

/**
 * 阅读器页面基类
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class BaseUiActivity extends AppCompatActivity {
    
    // Compared with getActivityTag() in registerReceiver; a subclass whose tag equals this value
    // gets the home-key receiver even when no splash ad is configured.
    private static final String KEY = "book_reader";
    // PublishSubject keeps no history, so only streams already subscribed through asyncRequest or
    // asyncRequestData when onDestroy emits are ended.
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    // Value emitted at destroy; takeUntil reacts to any emission, so the number itself is not
    // checked here.
    public static int ACTION_DESTORY = 9;
    // True from onResume until onPause.
    public boolean isResume;
    // Set by the receiver on a home or recents reason and consumed by onResume; the screen
    // listener clears it after launching so that onResume does not launch again.
    private static boolean isClickHome;

    // Compared with ActivityMgr's current activity so that, when several instances are alive, only
    // the foreground one launches the splash page.
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobclickStaticsParams.parseIntent(getIntent());
        mActivity = this;

        // Ad interval in milliseconds, read from a stored seconds string: an empty or non-digit
        // value falls back to 80 s, and "30" gives 30 * 1000 = 30000.
        String adSeconds = MMKVDefaultManager.getInstance().getSplashHomeAdSeconds();
        if (TextUtils.isEmpty(adSeconds) || !TextUtils.isDigitsOnly(adSeconds)){
            mADInterval = 80 * 1000;
        } else {
            mADInterval = Integer.parseInt(adSeconds) * 1000;
        }
        registerReceiver(this);

        mScreenListener = new ScreenListener(this);
        mScreenListener.register(new ScreenListener.ScreenStateListener() {
            // Time the screen last went off, or the listener was created, or an ad was last
            // launched; showAd measures the time away from this value.
            private long mStart = System.currentTimeMillis();

            @Override
            public void onScreenOn() {
                showAd();
            }

            @Override
            public void onScreenOff() {
                mStart = System.currentTimeMillis();
            }

            @Override
            public void onUserPresent() {
                showAd();
            }

            // Launches only if more than mADInterval has passed since mStart, a splash ad is
            // configured, this instance is the current activity and it is not finishing; with
            // 80000 ms, a screen that goes off at 0 and comes on at 90000 passes.
            private void showAd() {
                Activity activity = ActivityMgr.getInstance().currentActivity();
                if (System.currentTimeMillis() - mStart > mADInterval && existTimeSplashAd()
                        && BaseUiActivity.this.mActivity == activity && !activity.isFinishing()) {
                    // 应用在后台时不展示
                    if (Utils.isAppInBackground(mActivity)){
                        return;
                    }
                    // Resetting mStart makes a later onScreenOn or onUserPresent for the same
                    // return fail the time check, so one unlock launches only once.
                    mStart = System.currentTimeMillis();
                    // Posted to the main thread with a 1 ms delay; whether the activity is
                    // finishing is checked again when the task runs.
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (activity == null || activity.isFinishing()) return;
                        AdRebootActivity.startSplashPage(activity);
                    }, 1, TimeUnit.MILLISECONDS);

                    // Clearing the shared flags keeps the next onResume from launching a second
                    // splash page for the same return.
                    isClickHome = false;
                    mLastADTime = 0;
                    isRecentApps = false;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes its statistics fields from the new intent.
        mobclickStaticsParams.parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends streams built with asyncRequest or asyncRequestData so that no callback reaches
        // this destroyed activity.
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        unregisterReceiver(this);
        mScreenListener.unregister();
    }

    // Registers only when the tag equals KEY or a splash ad is configured at creation time; a
    // registration error is printed, not thrown.
    private void registerReceiver(Activity target) {
        // Unregistering is tried whatever this condition says by then; the try block covers a
        // receiver that was never registered.
        if (TextUtils.equals(KEY, getActivityTag()) || existTimeSplashAd()) {
            try {
                target.registerReceiver(mHomeKeyEventReceiver,
                        new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterReceiver(Activity target) {
        try {
            target.unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics run only for pages that set a current page name.
        if (!TextUtils.isEmpty(mobclickStaticsParams.getCurrentPage())) {
            // Start of the read interval that onPause measures against its 800 ms threshold.
            mReadStartTime = System.currentTimeMillis();
            // The first resume uploads a plain page view; later resumes look at what finish() of
            // another page recorded.
            if (mFirstPageViewClick) {
                uploadPageViewClick();
                mFirstPageViewClick = false;
            } else {
                String lastPage = ActivityMgr.getInstance().getLastPageName();
                // A value other than "-1" means a page has finished since this check last ran, so
                // that page becomes the source and the view is uploaded again.
                if (!TextUtils.equals(lastPage, "-1")){
                    //更换页面来源
                    mobclickStaticsParams.setSourcePage(lastPage);
                    mobclickStaticsParams.setSourceChannel("");
                    mobclickStaticsParams.setSourceSection("");
                    mobclickStaticsParams.setSourceLocation("");
                    uploadPageViewClickAgain();
                }
                // Resetting to "-1" makes each finished page count as a source only once.
                ActivityMgr.getInstance().setLastPageName("-1");
            }
        }
        isResume = true;
        boolean needShowAd = isClickHome;
        // A launch needs a home or recents press, more than mADInterval since mLastADTime, a
        // recorded time and a splash config. The mLastADTime <= 0 test matters because canShowAD
        // alone is true when the time is 0. For example, with a press recorded at T and an
        // interval of 80000, resuming at T + 100000 launches.
        if (!needShowAd || !canShowAD() || mLastADTime <= 0 || !existTimeSplashAd()) {
            needShowAd = false;
        }

        LogUtils.loge("lyf@@@", "mLastADTime：" + mLastADTime + "   isClickHome：" + isClickHome + "   canShowAD：" + canShowAD());

        if (needShowAd) {
            // Skips a second launch within 200 ms of the last one; this early return also skips
            // the flag resets below.
            if (System.currentTimeMillis() - sClickTime < 200) {
                return;
            }
            sClickTime = System.currentTimeMillis();
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> AdRebootActivity.startSplashPage(BaseUiActivity.this),
                    1, TimeUnit.MILLISECONDS);
        }

        // Cleared on every resume that reaches this point, so one press drives one decision only.
        isClickHome = false;
        mLastADTime = 0;
        isRecentApps = false;
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
        // While this is true the receiver records no mLastADTime, so a home broadcast sets the
        // time only if it arrives before this line runs after a resume.
        isRecentApps = true;
        // Read time is uploaded only for named pages shown for more than 800 ms, after which
        // mReadStartTime is reset to 0.
        if (!TextUtils.isEmpty(mobclickStaticsParams.getCurrentPage())
                && (System.currentTimeMillis() - mReadStartTime > 800)) {
            uploadPageReadTime();
            mReadFinishTime = System.currentTimeMillis();
            mReadStartTime = 0;
        }
    }

    /**
     * 再次展示此页面时的页面统计，默认与首次展示相同
     */
    protected void uploadPageViewClickAgain(){
        uploadPageViewClick();
    }

    /**
     * 上传页面阅读时间
     */
    protected void uploadPageReadTime(){

    }

    // Empty hook for the first page view; subclasses upload from here, and
    // uploadPageViewClickAgain calls it by default.
    protected void uploadPageViewClick(){

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    // True when more than mADInterval ms have passed since mLastADTime; with mLastADTime at 0 it
    // is true whenever the clock exceeds the interval.
    private boolean canShowAD() {
        long current = System.currentTimeMillis();
        return current - mLastADTime > mADInterval;
    }

    // True when ADConfigs.showAD returns a config for the key "2"; both ad paths and receiver
    // registration require it.
    private boolean existTimeSplashAd() {
        return ADConfigs.showAD(String.valueOf(2)) != null;
    }

    private ScreenListener mScreenListener;
    // Time of the last launch from onResume, used by the 200 ms guard; it is kept per instance.
    private long sClickTime;

    // Milliseconds; replaced in onCreate from stored settings.
    private long mADInterval = 80 * 1000;//广告间隔

    // Defaults to the simple class name; registerReceiver compares it with KEY.
    protected String getActivityTag(){
        return getClass().getSimpleName();
    }

    // Static time of the last recorded home or recents press; 0 means no launch is pending.
    private static long mLastADTime;

    // Static; true after any instance pauses, and false after a resume or an ad launch.
    private static boolean isRecentApps;

    // Treats the home-key and recents reasons the same way: it marks the press and records its
    // time unless an instance has already paused.
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey"; //home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";  //long press home key or activity_switch

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                LogUtils.loge("evan", "reason:" + reason + ",isRecentApps:" + isRecentApps);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    isClickHome = true;
                    //表示长按home键,显示最近使用的程序列表
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    // Subscribes on the computation scheduler, delivers on the main thread and completes when
    // lifeCyclerSubject emits; the raw ObservableSource cast lets the Integer subject serve any T.
    public <T> ObservableTransformer<T, T> asyncRequest() {//异步请求的时候，destory后不需要回调，进行取消
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .takeUntil((ObservableSource) lifeCyclerSubject);
    }
    // Same scheduling and cut-off as asyncRequest, then maps each HttpResult through
    // BaseResultData to its payload type.
    public <T> ObservableTransformer<HttpResult<T>, T> asyncRequestData() {//异步请求的时候，destory后不需要回调，进行取消
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .takeUntil((ObservableSource) lifeCyclerSubject).map(new BaseResultData<>());
    }

    public Subject<Integer> getLifeCyclerSubject() {
        return lifeCyclerSubject;
    }

    //友盟统计需要
    public MobclickStaticsBaseParams mobclickStaticsParams = new MobclickStaticsBaseParams();//默认构建

    // Set in onResume and reset to 0 after a read-time upload.
    public long mReadStartTime = 0;
    // Time of the last read-time upload; nothing in this class reads it.
    public long mReadFinishTime = 0;
    // Stays true until the first resume of a named page uploads its view.
    public boolean mFirstPageViewClick = true;

    @Override
    public void finish() {
        // Records this page's name for the next page that resumes; with the default "" that page
        // still replaces its source with "" and uploads again.
        ActivityMgr.getInstance().setLastPageName(getUmengStatisticsPageName());
        super.finish();
    }

    /**
     * 统计当前页面名称
     */
    public String getUmengStatisticsPageName() {
        // Defaults to an empty name; subclasses return their own.
        return "";
    }

}
