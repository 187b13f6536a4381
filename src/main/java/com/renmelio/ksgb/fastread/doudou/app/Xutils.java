/*
 * Application class whose startup runs only in the app's own process: it stores the context and
 * sets up swipe-back, activity lifecycle handling, push, crash reporting and analytics. It then
 * starts remote config fetches and installs leak detection. Ad SDKs are not started here; initAd
 * starts each one lazily, at most once per process, when a type code asks for it. Memory-pressure
 * callbacks are passed on to the image loader's cache.
 */
package com.renmelio.ksgb.fastread.doudou.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import androidx.multidex.MultiDexApplication;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.JPushInterface;

import com.ak.torch.shell.TorchAd;
import com.hubcloud.adhubsdk.AdHub;
import com.inmobi.sdk.InMobiSdk;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.CrashHandler;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.doudou.module.errorlog.utils.ErrorLogUtil;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class Xutils extends MultiDexApplication {

    /**
     * Set only by init in the main process; getContext returns null before that or in any other
     * process, and every helper here reads it.
     */
    private static Context sContext;

    /**
     * Per-process flags that make initAd start each SDK at most once.
     */
    private static boolean isInitInMobi = false;
    private static boolean isInitAdHub = false;

    private static boolean isInit360 = false;

    private static RefWatcher mRefWatcher;
    /**
     * Everything happens in init, which returns at once outside the app's own process.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {

        super.onCreate();
        init(this);
    }

    /**
     * Generation C's start-up, run by the app's one Application when it starts.
     */
    public static void init(Application app) {
        //非主进程直接返回
        if(!Utils.isCurApp(app))
            return;

        // Must be set before jpushInit and crashHandlerInit, which read sContext.
        sContext = app;
        BGASwipeBackHelper.init(app, null);

        // A single LifecycleHelper is created here, so its home-key and ad state is one shared
        // object for the whole app.
        app.registerActivityLifecycleCallbacks(new LifecycleHandler(new LifecycleHelper()));
        jpushInit();
        crashHandlerInit();
        PushUtils.setAliasTags(app);

        // Device-id registration runs at startup only below API 23.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            BindHelper.regiserByDeviceId();
        }
        
        // Starts the config requests; their results reach SettingManager later through callbacks.
        getConfig();
        // LeakCanary runs its analysis in a separate process; install is skipped there and
        // mRefWatcher stays null.
        if (!LeakCanary.isInAnalyzerProcess(app)) {
            mRefWatcher = LeakCanary.install(app);
        }
    }

    /**
     * Codes 6, 7 and 5 each select one imported ad SDK; any other code does nothing. Account ids
     * come from string resources through sContext, so init must have run first.
     */
    public static void initAd(int ad_type) {

        switch (ad_type) {

            case 6://inmobi
                if(!isInitInMobi){
                    InMobiSdk.init(getContext(),sContext.getString(R.string.ad_inmobi_account_id));
                    isInitInMobi = true;
                }
                break;
            case 7://adhub
                if(!isInitAdHub){
                    AdHub.initialize(getContext(),sContext.getString(R.string.ad_adhub_app_id));
                    isInitAdHub = true;
                }
                break;
            case 5://360
                if(!isInit360){
                    TorchAd.initSdk(getContext(),false,false);
                    isInit360 = true;
                }
                break;
        }
    }

    private static void jpushInit() {
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(sContext);     		// 初始化 JPush
        // The returned registration id is not kept.
        JPushInterface.getRegistrationID(sContext);
        // Automatic activity duration tracking is off; BaseActivity reports its own resume and
        // pause to the same analytics agent.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private static void crashHandlerInit() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(sContext);
        // The app id is read from string resources; the last argument turns on the report SDK's
        // debug mode.
        CrashReport.initCrashReport(sContext, sContext.getString(R.string.bugly_app_id), true);
    }

    public static Context getContext() {
        return sContext;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets the image loader shrink its cache according to the system's trim level.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    /**
     * Public so the switches can be fetched again later; each fetch writes to SettingManager only
     * when a non-null response arrives.
     */
    public static void getConfig() {
        getMakeMoneyConfig();
        getClearCacheConfig();
        ErrorLogUtil.httpLogSwitch();
    }

    /**
     * 获取赚钱模块开关
     */
    private static void getMakeMoneyConfig() {
        new PersonCenterPresenter(null).getMakeMoneyConfig(new INetCommCallback<MakeMoneyConfig>() {
            @Override
            public void onResponse(MakeMoneyConfig response) {

                if (response != null) {
                    // is_open equal to 1 enables the module; any other value disables it.
                    SettingManager.getInstance().setEnableMakeMoneyModule(response.is_open == 1);
                }
            }

            // Errors are ignored, so the stored switch keeps its previous value.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 获取清除书籍缓存开关
     */
    private static void getClearCacheConfig() {
        UserUtils.getConfig(new INetCommCallback<ConfigBean>() {
            @Override
            public void onResponse(ConfigBean response) {
                if(response != null){
                    // is_test_channel equal to 1 turns cache clearing on; any other value turns it
                    // off.
                    SettingManager.getInstance().setClearCache(response.is_test_channel == 1);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
