package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;

/**
 * Small helpers of the reader's screens: list checks, file sizes, version info, cancelling
 * requests, and dropping the system's references to a closed screen.
 */
public class Utils {

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Bytes as B, KB, MB or GB with the given number of decimals, e.g. 1536 gives "1.50KB". */
    public static String sizeFormat(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB"};
        BigDecimal value = BigDecimal.valueOf(size);
        int unit = 0;
        BigDecimal k = BigDecimal.valueOf(1024);
        while (value.compareTo(k) >= 0 && unit < units.length - 1) {
            value = value.divide(k, 10, RoundingMode.HALF_UP);
            unit++;
        }
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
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

    public static void dispose(List<Disposable> disposables) {
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
    }

    public static void cancelCall(List<Call> calls) {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    /** Clears the input method manager's view fields that still hold a view of this context. */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is absent on this system version.
            }
        }
    }

    /** Huawei's gesture manager keeps the last window's context; let it go where that manager exists. */
    public static void fixHwChangeWindowCtrlLeak() {
        try {
            Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field instance = clazz.getDeclaredField("sGestureBoostManager");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager == null) return;
            Field context = clazz.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(manager, null);
        } catch (Throwable ignored) {
            // Not a Huawei system.
        }
    }

    /** Shows the view, fading it in over the given milliseconds. */
    public static void fadeIn(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /** Fades the view out over the given milliseconds; it stays transparent at the end. */
    public static void fadeOut(View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
