/*
 * Wraps android.util.Log so that every level first checks a stored on/off switch and drops
 * messages with an empty tag or text. The switch is read from SharedPreferences on each call, so
 * turning it on takes effect from the next log line without a restart. While there is no
 * application context, nothing is printed.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * Logcat output, switched by the "log_switch" preference in "domain_config".
 */
public class LogUtil {
    /** Java callers written against the Kotlin object reach the same methods through it. */
    public static final LogUtil Companion = new LogUtil();

    public static boolean isNeedPrintLog() {
        // The preference defaults to false, so logging stays off until the switch is stored as
        // true.
        return Xutils.getContext() != null
                && StorageUtils.getPreference(Xutils.getContext(), "domain_config", "log_switch", false);
    }

    private static boolean isPrintLog(String tag, String msg) {
        return isNeedPrintLog() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg);
    }

    public static void logv(String tag, String msg) {
        if (isPrintLog(tag, msg)) Log.v(tag, msg);
    }

    public static void logd(String msg) {
        logd("[DOUDOU]", msg);
    }

    public static void logd(String tag, String msg) {
        if (isPrintLog(tag, msg)) Log.d(tag, msg);
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, null);
    }

    public static void logi(String tag, String msg, Throwable throwable) {
        if (isPrintLog(tag, msg)) Log.i(tag, msg, throwable);
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable throwable) {
        if (isPrintLog(tag, msg)) Log.e(tag, msg, throwable);
    }
}
