// Stand-in for Tencent Bugly crash reporting (native, can't load on the JVM): reports go to logcat.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String sUserId;

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }
    }

    /**
     * Both initCrashReport overloads do nothing here, whereas Bugly installs its crash handler and
     * uploads reports.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable throwable, Thread thread) {
        Log.e("CrashReport", "user " + sUserId + ", thread " + thread.getName(), throwable);
    }
}
