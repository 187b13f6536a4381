// Stand-in for Umeng analytics: no statistics are sent; the calls are accepted and do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
