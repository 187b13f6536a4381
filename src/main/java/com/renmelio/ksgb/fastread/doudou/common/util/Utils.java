/*
 * Independent static helpers for the running process, package data, the soft keyboard, RxJava
 * cleanup, server time stamps and simple view display; no helper keeps state.
 */
package com.renmelio.ksgb.fastread.doudou.common.util;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import io.reactivex.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.List;

public class Utils {

    /**
     * True in the app's main process, whose name is the package name.
     */
    public static boolean isCurApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // Without an ActivityManager or a process list the code assumes the main process.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // A process list without this pid also counts as the main process.
        return true;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data, or when the key is missing or holds no
            // string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 if the package manager cannot find the app's own package.
            return 0;
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing is hidden.
        if (focus != null) {
            hideSoftKeyboard(focus);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static void dispose(List<Disposable> disposables) {
        // Null and already disposed entries are skipped; the list is emptied afterwards, ready for
        // reuse, and must not itself be null.
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
    }

    /**
     * A time stamp in seconds, as the server sends it, in the given date pattern; "" if it is no
     * number.
     */
    public static String timeStampToDate(String seconds, String pattern) {
        try {
            // Seconds times 1000 give the milliseconds Date expects; a null or non-numeric string
            // throws NumberFormatException and yields "".
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** How far the list is scrolled from its top, in pixels; 0 for no list. */
    public static int getRecyclerScrollDistance(RecyclerView recyclerView) {
        return recyclerView == null ? 0 : recyclerView.computeVerticalScrollOffset();
    }

    public static void fadeIn(View view, long duration) {
        // Made visible first, then faded from alpha 0 to 1, so the view starts transparent and
        // becomes opaque over duration milliseconds.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
