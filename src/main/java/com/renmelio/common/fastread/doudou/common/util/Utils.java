/*
 * Groups stateless helpers used across screens: URL building, keyboard control, bulk cancelling of
 * Rx subscriptions and Retrofit calls, time and size formatting, package version lookup, and
 * crash-handler set-up for one device model. The time helpers share toMillis, which accepts
 * seconds or milliseconds, so formatTime, timeStampToDate and isSameDay agree on units. Most
 * methods return their input or a neutral value on null or unusable input instead of throwing.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;

/**
 * Small helpers shared by every module.
 */
public class Utils {

    public static boolean isEmptyList(Collection<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    /** Opens the home page when the closing screen was reached without it (push, deep link). */
    public static void jumpToHomeIfNeed(Map<String, ?> sourceParams) {
        // The home route gets the same sourceParams the caller passed.
        if (!ActivityMgr.getInstance().existHomepageActivity()) {
            ARouterUtils.toActivity("/home/page", sourceParams);
        }
    }

    /** Appends the params to the url's query. */
    public static String linkUrl(String url, Map<String, String> params) {
        // The url comes back unchanged, even when null, if there is nothing to add.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or value are skipped, and Uri.Builder encodes the rest, e.g.
            // "/list?x=1" with y="a b" gives "/list?x=1&y=a%20b".
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the hide request.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view, long delay) {
        if (view == null) return;
        view.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, delay);
    }

    public static void dispose(List<? extends Disposable> disposables) {
        if (disposables == null) return;
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) d.dispose();
        }
        // The list is emptied afterwards, so it must be mutable.
        disposables.clear();
    }

    public static void cancelCall(List<? extends Call> calls) {
        if (calls == null) return;
        for (Call<?> call : calls) {
            if (call != null && !call.isCanceled()) call.cancel();
        }
        calls.clear();
    }

    private static long toMillis(String time) {
        // Callers check for digits only, yet a digit string longer than a long can hold still
        // makes parseLong throw NumberFormatException.
        long t = Long.parseLong(time.trim());
        // Values below 100000000000 are read as seconds, so 1500000000 becomes 1500000000000 ms,
        // while a 13-digit millisecond value passes through unchanged.
        return t < 100000000000L ? t * 1000 : t;
    }

    /** A unix time (seconds or millis) as "刚刚", "n分钟前", "n小时前", "n天前" or a date. */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time.trim())) return time;
        // diff is in whole seconds; a time in the future gives a negative diff and so "刚刚".
        long diff = (System.currentTimeMillis() - toMillis(time)) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        // E.g. 7200 seconds gives "2小时前", and 29 days still gives "29天前"; 30 days or more falls
        // through to a date.
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 86400 * 30) return diff / 86400 + "天前";
        return timeStampToDate(time, "yyyy-MM-dd");
    }

    public static String timeStampToDate(String time, String pattern) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time.trim())) return time;
        // Formats in the device's default time zone; Locale.CHINA only affects the
        // locale-dependent pattern letters.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    /** Unix times in seconds. */
    public static boolean isSameDay(long time1, long time2) {
        // Each time goes through toMillis on its own, so either may be in seconds or milliseconds,
        // and days are compared in the default time zone.
        return TextUtils.equals(timeStampToDate(String.valueOf(time1), "yyyyMMdd"), timeStampToDate(String.valueOf(time2), "yyyyMMdd"));
    }

    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x and y must be screen coordinates, such as MotionEvent raw values. The measured size is
        // used, so a view not yet measured gives an empty rect that contains nothing.
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight()).contains(x, y);
    }

    /** 138****8000 */
    public static String securityShowPhone(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        // Keeps characters 0 to 2 and everything from index 7 on, so a longer string keeps its
        // whole tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, including an unknown package, yields null, which the version getters
            // turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Remembers whether the screen has a notch. */
    public static void chechNotch(Activity activity) {
        MMKVDefaultManager.getInstance().setHasNotch(QMUINotchHelper.hasNotch(activity));
    }

    /** A byte count in B/KB/MB/GB with the given decimals. */
    public static String sizeFormat(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // The loop stops at GB, so larger sizes stay in GB; e.g. 1536 with scale 1 gives "1.5KB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%." + scale + "f", value) + units[i];
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    /** Stops the FinalizerWatchdogDaemon, whose TimeoutException kills the app on slow finalizers. */
    /**
     * On the vivo V3Max the finalizer watchdog's time-out is a known system fault: it does not
     * crash the app there; every other crash goes on to the handler in place.
     */
    public static void initVivoV3MaxCrashHander() {
        // The model must match exactly; on any other device the handler already in place is left
        // untouched.
        if (!"vivo V3Max A".equals(android.os.Build.MODEL)) {
            return;
        }
        // Other crashes go to the handler that was in place when this one was installed; if there
        // was none, they are dropped.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if ("FinalizerWatchdogDaemon".equals(thread.getName()) && throwable instanceof java.util.concurrent.TimeoutException) {
                return;
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void finalizeTimedOut() {
        try {
            // Reaches the platform's internal watchdog by reflection: the static INSTANCE field
            // gives the daemon object, and the stop method of its superclass halts it.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            java.lang.reflect.Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object daemon = instance.get(null);
            java.lang.reflect.Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(daemon);
        } catch (Throwable e) {
            // Any reflection failure is logged at info level, and the method returns normally.
            LogUtil.logi("Utils", "finalizeTimedOut: " + e);
        }
    }

    /** Turns \\uXXXX escapes back into characters. */
    public static String decodeUnicode(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (i + 5 < text.length() && text.charAt(i) == '\\' && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(text.charAt(i++));
        }
        return sb.toString();
    }
}
