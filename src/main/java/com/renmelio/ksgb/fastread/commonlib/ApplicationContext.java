/*
 * Sets up process-wide state when the Android application starts: it keeps a static reference to
 * itself, prepares the WebView data directory, initialises MMKV storage, reads a channel suffix
 * from the installed APK, configures logging and registers activity lifecycle callbacks. onCreate
 * stores the instance before init runs, and later steps reach the app through context(), so that
 * order matters. Logger setup runs on a pooled background thread, while the other steps run on the
 * calling thread in the order init lists them. The static block sets SmartRefreshLayout's default
 * header and footer once, when the class loads.
 */
package com.renmelio.ksgb.fastread.commonlib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import io.reactivex.plugins.RxJavaPlugins;

import com.getkeepsafe.relinker.ReLinker;
import com.logging.setup.LogVerbosity;
import com.logging.setup.LogSetup;
import com.renmelio.ksgb.fastread.commonlib.utils.CrashHandler;
import com.renmelio.ksgb.fastread.commonlib.utils.LifecycleHandler;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPoolUtil;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class ApplicationContext extends MultiDexApplication {

  private static final String TAG = "ApplicationContext";

  /**
   * Assigned in onCreate; it stays null until then, so context() returns null to anything that
   * calls it earlier.
   */
  private static ApplicationContext instance;

  private static Map<String, String> sConfig;

  private static boolean sInitConfig = false;

  // B's pull lists (SmartRefreshLayout) get their header and footer here: no layout gives them one
  static {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
  }

  /**
   * 渠道号
   */
  private String channelInfo;

  public static ApplicationContext context() {
    return instance;
  }

  /**
   * Never returns null: an unset or empty channel gives "".
   */
  public String getChannelInfo() {
    if(TextUtils.isEmpty(channelInfo)){
      return "";
    }
    return channelInfo;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must precede init(): processWebviewCompatAboveP and getChannelIdFromWalle call context(),
    // which would still be null otherwise.
    instance = this;
    init();
  }

  private void init() {
    // Runs first because Android requires setDataDirectorySuffix before any WebView is used in the
    // process.
    processWebviewCompatAboveP();
    initWrapMMKV(instance);
    getChannelIdFromWalle();
    initInSubThread(context());
    instance.registerActivityLifecycleCallbacks(new LifecycleHandler());
    setRxJavaErrorHandler();
  }

  private void setRxJavaErrorHandler() {
    RxJavaPlugins.setErrorHandler(throwable -> LogUtils.loge(TAG, ""));
  }

  /**
   * 第三方库初始化
   */
  private static void initInSubThread(Application application) {
    ThreadPoolUtil.getInstance().addTask(() -> {
      // Lowers this pool thread's priority so the logger setup does not compete with startup work
      // on the main thread.
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      initLogger();
    });
  }

  private static void crashHandlerInit(Application application) {
    CrashHandler.getInstance().init(application);
  }

  /**
   * 日志初始化
   */
  private static void initLogger() {
    LogSetup
        .init("")
        .methodCount(3)
        .logLevel(LogVerbosity
            .NONE)
        .apply();
  }

  /**
   * 初始化mmkv
   *
   * @param context 上下文
   */
  private static void initWrapMMKV(Context context){
    // Tries the default native loader first; if the library cannot be linked, it retries with
    // ReLinker loading it by name.
    try {
      initMMKV(context, null);
    }catch (UnsatisfiedLinkError e){
      initMMKV(context, libName -> ReLinker.loadLibrary(context, libName));
    }
  }

  private static void initMMKV(Context context, MMKV.LibLoader loader){
    try {
      // Appending "" turns the path, or the File in the fallback, into a String; if the files
      // directory lookup throws, the cache directory is used, or the system root when that is
      // null.
      MMKV.initialize(context.getFilesDir().getAbsolutePath() + "", loader);
    }catch (NullPointerException e){
      File cacheDir = context.getCacheDir();
      MMKV.initialize((((cacheDir == null)? Environment.getRootDirectory() : cacheDir) + ""), loader);
    }
  }

  /**
   * 获取渠道号
   */
  private void getChannelIdFromWalle() {
    ChannelInfo channel = WalleChannelReader.getChannelInfo(context());
    String srlChannel = "";
    if (channel != null && !TextUtils.isEmpty(channel.getChannel())) {
      // The channel is cut after its last underscore: "store_1024" gives "1024", while "store" or
      // "store_" gives "".
      int start = channel.getChannel().lastIndexOf("_");
      if (start > -1) {
        srlChannel = channel.getChannel().substring(start + 1);
      }
    }
    this.channelInfo = srlChannel;
  }

  /**
   * 处理webview源码兼容性
   */
  private static void processWebviewCompatAboveP() {
    // API 28 (Android P) is the first level with setDataDirectorySuffix. The main process, named
    // like the package, keeps the default directory; any other process, such as "pkg:remote", gets
    // its own suffix so processes do not share WebView data.
    if (Build.VERSION.SDK_INT >= 28) {
      String processName = getProcessName(android.os.Process.myPid());
      String packageName = context().getPackageName();
      LogUtils.loge("process--", "processName:" + processName + ", package:" + packageName);
      if (!TextUtils.equals(packageName, processName)) {
        try {
          LogUtils.loge("process--", "setDataDirectorySuffix");
          WebView.setDataDirectorySuffix(processName);
        } catch (Throwable throwable) {
          LogUtils.loge("process--", "exception:" + throwable.getMessage());
        }
      }
    }
  }

  /**
   * 获取进程名
   */
  private static String getProcessName(int pid) {
    BufferedReader reader = null;
    try {
      // cmdline ends in NUL bytes; trim() strips them, because it removes every leading and
      // trailing char up to U+0020.
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      String processName = reader.readLine();
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim();
      }
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    // Reached when /proc gives no name; it returns "" if no running process matches this pid.
    String processName = "";
    ActivityManager manager =
        (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
      if (processInfo.pid == android.os.Process.myPid()) {
        processName = processInfo.processName;
        break;
      }
    }
    return processName;
  }
}
