/*
 * Gathers stateless app-wide helpers. They answer process and foreground questions through
 * ActivityManager and read version and manifest meta-data through PackageManager. Others build
 * query URLs, show and hide the soft keyboard, and cancel pending Retrofit calls and Rx
 * subscriptions in bulk. The two clean-up methods clear the list they are given, so the caller can
 * keep refilling the same list.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;

/**
 * App-wide helpers: versions, process checks, URL building, soft keyboard and request clean-up.
 */
public class Utils {

    /** True in the app's main process (the one named after the package). */
    public static boolean isCurApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // The entry for this pid decides: a secondary process such as one named
                    // "<package>:push" gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the list is null or has no entry for this pid, the process is treated as the main
        // one.
        return true;
    }

    /** True when no task of this app is in front. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named after the package is checked; secondary processes are
                // ignored.
                if (info.processName.equals(context.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
                    // counts as background.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When the main process is not listed, the app is reported as in the foreground.
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name (and 0 for the code below) stands for package info that could not be
            // found.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device model, sent as the "machine" parameter and push tag. */
    public static String getMachine() {
        return Build.MODEL;
    }

    /** A meta-data value of the application element in the manifest, or "" when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also returns non-string meta-data as text, so an integer value 123
            // becomes "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNumeric(String str) {
        // TextUtils.isDigitsOnly is true for an empty string, hence the empty check; strings such
        // as "-1" or "1.5" fail.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        // The arguments are seconds and are turned into milliseconds; days are compared by year
        // and day of year in the device's default time zone.
        c1.setTimeInMillis(time1 * 1000);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2 * 1000);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Appends the parameters to the URL as its query. */
    public static String linkUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(final View view, long delayMillis) {
        // Posting after a delay on the main thread gives the view time to be attached and laid out
        // before it takes focus; SHOW_IMPLICIT asks for the keyboard without forcing it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }

    /** Goes back in the page's history; true when there was a page to go back to. */
    public static boolean webviewBack(WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static void cancelCall(List<Call> calls) {
        for (Call call : calls) {
            // Null and already cancelled calls are skipped; the list is cleared afterwards so it
            // holds no stale calls.
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    public static void dispose(List<Disposable> disposables) {
        for (Disposable d : disposables) {
            // Null and already disposed entries are skipped; the list is then cleared for reuse.
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
    }
}
