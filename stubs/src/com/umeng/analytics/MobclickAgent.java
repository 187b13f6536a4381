// Stand-in for Umeng analytics: page and session events are not sent anywhere.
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

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
