// Stand-in for Umeng analytics: the app's statistics calls are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty: no page, session or event is recorded or sent, unlike Umeng.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setCatchUncaughtExceptions(boolean enable) { }
    public static void setPageCollectionMode(PageMode mode) { }
    public static void openActivityDurationTrack(boolean open) { }
    public static void onResume(Context context) { }
    public static void onPause(Context context) { }
    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
    public static void onEvent(Context context, String eventId) { }
    public static void onEvent(Context context, String eventId, String label) { }
    public static void onEvent(Context context, String eventId, Map<String, String> map) { }
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) { }
}
