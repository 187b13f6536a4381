/*
 * Application subclass that starts the app's SDKs and keeps a little process-wide state. onCreate
 * calls init, which stores the Application in sContext and gives secondary processes a separate
 * WebView data directory. It then sets up push and analytics. It stops there unless the process
 * name equals the package name, so only the main process goes on to the device SDK, RxJava error
 * hook, lifecycle callbacks, LeakCanary, MMKV, ARouter and a background task for logging and crash
 * reporting. getServerConfig lazily fills a shared map from the config.properties asset, and
 * putServerConfig layers runtime values over it.
 */
package com.renmelio.common.fastread.doudou.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.ak.android.charge.ChargeAd;
import com.bun.miitmdid.core.JLibrary;
import com.getkeepsafe.relinker.ReLinker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.TTAdManagerHolder;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.MiitHelper;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.CloneableConfig;
import com.renmelio.common.fastread.doudou.common.util.CrashHandler;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.module_crash_catch.Cockroach;
import com.renmelio.module_crash_catch.ExceptionHandler;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sjj.alog.Config;

public class Xutils extends com.renmelio.ksgb.fastread.commonlib.ApplicationContext {
    /**
     * Set once initDeviceSdk has run, so later calls to it do nothing.
     */
    private static boolean sInitJLibrary;

    private static boolean sInitCmGameSdk;

    public static int sCurTabPos;

    public static boolean sInitBookCityNew;

    public static boolean sInitBookCityAudio;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        // Runs before init, so the base ApplicationContext is set up before any SDK here starts.
        super.onCreate();
        // Must come first: it sets sContext, which the later start and init calls and
        // getServerConfig rely on.
        init(this);
        com.renmelio.ksgb.fastread.app.Xutils.start(this);
        com.renmelio.ksgb.fastread.doudou.app.Xutils.init(this);
        // B's screens read B's server config (ads, listening, auto-read), which B's splash loads
        com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient.getInstance().getServerAppConfig(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void init360ChargeSDK(String channel) {
        // A null or empty channel skips SDK init entirely; the account id comes from string
        // resources.
        if (!TextUtils.isEmpty(channel)){
            ChargeAd.initSdk(getContext().getApplicationContext(),
                    getContext().getString(R.string.ad_360_account_id),
                    channel, false, false);
        }
    }

    private static void umengInit(Application mContext) {
        // 是否允许SDK在应用崩溃时的捕获错误信息、收集错误报告功能
        MobclickAgent.setCatchUncaughtExceptions(false);
        // Crash catching is switched off before this guard, so it applies even when no resources
        // are available and the method returns early.
        if (mContext == null || mContext.getResources() == null) {
            return;
        }
        String umengAppKey = mContext.getResources().getString(R.string.umeng_app_key);
        String umengMessageSecret = mContext.getResources().getString(R.string.umeng_message_secret);
        // Analytics is keyed by the origin channel id, while crashHandlerInit tags crash reports
        // with UserUtils.getChannelId().
        UMConfigure.init(mContext, umengAppKey, UserUtils.getOriginChannelId(), UMConfigure.DEVICE_TYPE_PHONE, umengMessageSecret);
        UMConfigure.setLogEnabled(false);
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        /** 注册推送服务 */
        Log.e("umeng_push", "push init");
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        // Registration is asynchronous; only a successful callback stores the device token through
        // UserUtils.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("umeng_push", "注册成功 deviceToken:" + deviceToken + "  ");
                UserUtils.saveUmDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("umeng_push", "注册失败 s:" + s + " s1:" + s1);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                // The base handler runs first. After it, the custom payload is passed to whichever
                // IMessageService provider ARouter resolves when the message arrives.
                super.dealWithCustomMessage(context, uMessage);
                if (uMessage == null) {
                    return;
                }
                String msg = uMessage.custom;
                try {
                    Log.e("umeng_push", "onReceiveMessageData -> custom = " + msg);
                    IMessageService messageService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IMessageService.class);
                    // With no registered provider the message is dropped. Any exception from the
                    // provider is logged and not rethrown, so one bad payload cannot crash the
                    // push handler.
                    if (messageService != null) {
                        messageService.onReceiveMessageData(msg);
                    }
                } catch (Exception e) {
                    Log.e("umeng_push", "e:" + e.getMessage());
                }
            }
        });
    }

    private static void crashHandlerInit(Application mContext) {
        // The local CrashHandler is set up before Cockroach is installed, because every Cockroach
        // callback below forwards to it.
        CrashHandler.getInstance().init(mContext);
        // The strategy carries the channel, and the user id is set before initCrashReport so early
        // reports already include both.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        strategy.setAppChannel(UserUtils.getChannelId());
        CrashReport.setUserId(UserUtils.getUserId());
        CrashReport.initCrashReport(mContext, mContext.getString(R.string.bugly_app_id), false, strategy);

        // Captured before the crash-catch module is installed, so onMayBeBlackScreen forwards to
        // whatever default handler was in place up to this point.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(mContext, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                LogUtil.logi("Cockroach", "onUncaughtExceptionHappened," + thread.getName());
                // Each caught exception goes to both CrashReport and the local CrashHandler.
                CrashReport.postCatchedException(throwable, thread);
                CrashHandler.getInstance().handleException(throwable);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                LogUtil.logi("Cockroach", "onBandageExceptionHappened");
                CrashReport.postCatchedException(throwable, Thread.currentThread());
                CrashHandler.getInstance().handleException(throwable);
            }

            @Override
            protected void onEnterSafeMode() {
                LogUtil.logi("Cockroach", "onEnterSafeMode");
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                super.onMayBeBlackScreen(e);

                // The new Exception only records the stack of this callback in the log; the real
                // throwable then goes to the earlier default handler.
                Log.i("Cockroach", "onMayBeBlackScreen", new Exception());
                defaultHandler.uncaughtException(Thread.currentThread(), e);
            }

        });
    }

    /**
     * Null until init or setContext runs; getServerConfig checks for that and returns "" instead.
     */
    public static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Memory callbacks are passed to the image loader, which trims or clears its caches.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    private static void initInSubThread(final Application context) {
        ThreadPoolUtil.getInstance().addTask(() -> {
            // DEFAULT (0) plus BACKGROUND (10) gives priority 10, so this startup work yields to
            // the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT + android.os.Process.THREAD_PRIORITY_BACKGROUND);
            initBlockCanary(context);
            initLog(context);
            crashHandlerInit(context);
        });
        // This runs on the calling thread right after the task is queued, so the ad manager may
        // exist before logging and crash handlers are ready.
        TTAdManagerHolder.getInstance(context);
    }

    private static void initBlockCanary(Application context){
    }

    private static void initDeviceSdk(Application context) {
        // init device sdk
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && !sInitJLibrary) {
            JLibrary.InitEntry(context);
            Log.e("qxm", "JLibrary init");
            MiitHelper miitHelper = new MiitHelper(ids -> {
            });
            miitHelper.getDeviceIds(context);

            // The flag is set after getDeviceIds returns, so an exception before this line leaves
            // it false and a later call would try again.
            sInitJLibrary = true;
        }
    }

    public static void init(final Application mContext) {
        sContext = mContext;
        processWebviewCompatAboveP();
        umengInit(mContext);
        // A null or empty name does not count as secondary, so init continues. A name like
        // "<package>:something" returns here, skipping everything below.
        String process = getProcessName(android.os.Process.myPid());
        if (process != null && process.length() > 0) {
            if (!process.equals(mContext.getPackageName())) {
                // not same process, such push process, crash handle should
                // not init
                return;
            }
        }

        initDeviceSdk(mContext);

        // Routes errors that RxJava cannot deliver to the alog logger, instead of RxJava's default
        // of passing them to the thread's uncaught handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> sjj.alog.Log.e("rxjava error " + String.valueOf(throwable), throwable));
        BGASwipeBackHelper.init(mContext, null);
        mContext.registerActivityLifecycleCallbacks(new LifecycleHandler());
        // 检查内存是否泄露
        if (!LeakCanary.isInAnalyzerProcess(mContext)) {
            LeakCanary.install(mContext);
        }
        // MMKV is ready before ARouter and the background task run, so any code they reach can
        // already use it.
        initWrapMMKV(mContext);
        initARouter(mContext);

        initInSubThread(mContext);
    }

    private static void initLog(Application mContext){
        // Console printing, method printing and file output all follow LogUtil.isNeedPrintLog();
        // with it false, nothing is printed or written.
        Config config = new CloneableConfig();
        config.consolePrintEnable = LogUtil.isNeedPrintLog();
        config.printMethod = config.consolePrintEnable;
        config.deleteOldLogFile = true;
        config.writeToFile = LogUtil.isNeedPrintLog();
        if(config.writeToFile){
            try{
                // If building the directory throws, file output is turned off rather than failing
                // init.
                config.writeToFileDir = new File(mContext.getExternalCacheDir(), "log");
            }catch (Throwable e){
                config.writeToFile = false;
            }
        }
        Config.init(config);
    }

    private static void initARouter(Application mContext){
        // With no dex for ARouter to scan, the route tables are registered first, as ARouter's
        // register plugin does: the library's own and the app's (kapt module "app").
        try {
            java.lang.reflect.Method register = com.alibaba.android.arouter.core.LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // Each entry is added to a common prefix, so "Root$$app" registers
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is only logged; ARouter.init still runs with whatever tables
            // were registered.
            LogUtil.loge("ARouter", "route tables: " + e);
        }
        com.alibaba.android.arouter.launcher.ARouter.init(mContext);
    }

    private static void initWrapMMKV(Context context) {
        try {
            // A null loader means MMKV loads its native library the usual way. If that throws
            // UnsatisfiedLinkError, the second attempt loads it through ReLinker.
            initMMKV(context, null);
        } catch (UnsatisfiedLinkError error) {
            initMMKV(context, libName -> ReLinker.loadLibrary(context, libName));
        }
    }

    private static void initMMKV(Context context, MMKV.LibLoader loader) {
        try {
            // Storage goes in files/mmkv. If building the path throws NullPointerException, the
            // cache directory is used, and the system root directory if that is null too.
            MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", loader);
        } catch (NullPointerException exception) {
            File root = context.getCacheDir();
            if (root == null) {
                root = Environment.getRootDirectory();
            }
            MMKV.initialize(root + "/mmkv", loader); // 备选方案，改用cache目录
        }
    }

    /**
     * Lets callers set the shared context without running the rest of init.
     */
    public static void setContext(Application context) {
        sContext = context;
    }



    // 域名等相关配置
    private static Map<String, String> sConfig;
    /**
     * Set after the first load attempt, even a failed one, so a failed or empty load is not
     * retried and later lookups return "".
     */
    private static boolean sInitConfig;

    public static synchronized String getServerConfig(String key) {
        if (sContext == null) {//进程被杀，sContext可能为null
            return "";
        }
        // Once the map has entries it answers every key; a key the file lacks gives null, not "".
        if (null != sConfig && sConfig.size() > 0) {
            return sConfig.get(key);
        }
        if (sInitConfig) {
            return "";
        }
        // A stored "domain" preference wins over config.properties for MAIN_HOST; the properties
        // file is still loaded for every other key.
        if (TextUtils.equals("MAIN_HOST", key)) {
            // On a first call, sConfig is null here, because the non-empty case returned above.
            if (sConfig != null) {
                return sConfig.get(key);
            }
            String domain = StorageUtils.getPreference(getContext(), "domain_config", "domain", "");
            if (!TextUtils.isEmpty(domain)) {
                // Loads the properties file through the key "" so that MAIN_HOST can then be
                // replaced by the stored domain, and later lookups of other keys still find file
                // values.
                getServerConfig("");
                if (sConfig == null) {
                    sConfig = new HashMap<>();
                }
                sConfig.put(key, domain);
                return domain;
            }
        }
        InputStream in = null;
        try {
            in = sContext.getAssets().open("config.properties");
            InputStreamReader inputStreamReader = new InputStreamReader(in);

            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
            sConfig = new HashMap<>();
            while ((line = reader.readLine()) != null) {
                // Each line is split on "="; "MAIN_HOST=x" maps MAIN_HOST to x, and a line without
                // "=" gives one piece and is skipped.
                String[] args = line.split("=");
                if (null != args && args.length > 1) {
                    sConfig.put(args[0], args[1]);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sInitConfig = true;
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sConfig != null) {
            return sConfig.get(key);
        }
        return "";
    }

    public static synchronized void putServerConfig(String key, String value) {
        // Loading first matters. A map created here would make later getServerConfig calls see a
        // non-empty map and never read the file.
        if (sConfig == null) {
            getServerConfig(key);
        }
        if (sConfig != null) {
            sConfig.put(key, value);
        }
    }

    private static void processWebviewCompatAboveP() {
        // From Android 9, processes of one app cannot share a WebView data directory. Each
        // secondary process therefore uses its own process name as the suffix, before any WebView
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String process = getProcessName(android.os.Process.myPid());
            String pkg = getContext().getPackageName();
            LogUtil.loge("process--", "processName:" + process + ", package:" + pkg);
            if (!TextUtils.equals(pkg, process)) {//判断不等于默认进程名称
                try {
                    LogUtil.loge("process--", "setDataDirectorySuffix");
                    WebView.setDataDirectorySuffix(process);
                } catch (Throwable e) {
                    LogUtil.loge("process--", "exception:" + e.getMessage());
                }
            }
        }
    }

    private static String getProcessName(int pid) {
        // From API 28 the system names this process itself; cmdline names a JVM's command line
        // where the app runs without Android (Robolectric).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return Application.getProcessName();
        }
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            // cmdline holds the name followed by NUL characters, and trim() strips them because
            // they fall below the space character.
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // cmdline unreadable or empty: look up the current pid among running processes
        String process = "com.renmelio.ksgb.fastread.doudou:pushservice";
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    process = procInfo.processName;
                    break;
                }
            }
        }
        return process;
    }
}
