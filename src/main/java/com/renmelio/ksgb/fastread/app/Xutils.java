/*
 * Application class for the app's main process. It sets up push, analytics, crash reporting and
 * activity lifecycle tracking, then registers the device and fetches remote config. All of this
 * setup is skipped unless Utils.isCurApp reports the current process. The static context is set
 * only there, so getContext returns null before onCreate or in other processes. Memory callbacks
 * release Glide image caches.
 */
package com.renmelio.ksgb.fastread.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.antfortune.freeline.FreelineCore;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.CrashHandler;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.errorlog.utils.ErrorLogUtil;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class Xutils extends MultiDexApplication {
    private static Context sContext;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();
        if (Utils.isCurApp(this)) {
            FreelineCore.init(this);
            sContext = getApplicationContext();
            ((Application) getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleHandler(new LifecycleHelper()));
            jpushInit();
            crashHandlerInit();
            //每次启动APP都注册一下
            BindHelper.regiserByDeviceId();
            PushUtils.setAliasTags(this);
            getConfig();
        }
    }

    private void jpushInit() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        JPushInterface.getRegistrationID(getApplicationContext());
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void crashHandlerInit() {
        CrashHandler.getInstance().init(this);
        //bugly init
        CrashReport.initCrashReport(getApplicationContext(),
                getString(R.string.bugly_app_id), true);
    }

    /**
     * A's start-up on the app's one Application (D's Xutils calls this when the app starts).
     */
    public static void start(Application app) {
        // Builds a new instance outside the framework, attaches the given application as its base
        // context, then runs onCreate by hand. The attach step must come first so the context
        // calls in onCreate work.
        Xutils xutils = new Xutils();
        xutils.attachBaseContext(app);
        xutils.onCreate();
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level to Glide so it can shrink its caches to match.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    public void getConfig() {
        UserUtils.getConfig(new INetCommCallback<ConfigBean>() {
            @Override
            public void onResponse(ConfigBean configBean) {
                // A null config is ignored and the clear-cache setting keeps its current value.
                if (configBean == null) {
                    return;
                }
                // Clear-cache is switched on only when is_test_channel equals 1.
                SettingManager.getInstance().setClearCache(configBean.is_test_channel == 1);
            }

            @Override
            public void onError(int errCode, String errDesc) {

            }
        });

        // Called right after the config request is issued, independently of its callback.
        ErrorLogUtil.httpLogSwitch();

    }
}
