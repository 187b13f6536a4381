/*
 * Static helpers that convert between dp and pixels using the display density, read screen and
 * status bar sizes, set the visibility of many views at once, and read or override brightness.
 * Brightness uses two scales: the system setting runs 0-255, while setScreenBrightness takes 0-100
 * and changes only the current window, leaving the system setting as it is.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * Sizes, visibility and screen brightness helpers.
 */
public class DisplayUtils {

    public static Integer dip2px(Context context, float dp) {
        // Adds 0.5 before the int cast to round to the nearest value: 10dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimen resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * Skips null entries, so callers can pass views that may be missing.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isAutoBrightness(Activity activity) {
        try {
            // Returns false when the setting is absent or set to manual.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /** The system brightness, 0-255. */
    public static Integer getScreenBrightness(Context context) {
        // Falls back to 255 when the setting cannot be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** Sets this window's brightness, value in 0-100. */
    public static void setScreenBrightness(int value, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps the value to 1-100 before scaling, so 0 gives 0.01 rather than a fully dark
        // window, and 150 gives 1.0.
        lp.screenBrightness = Math.max(1, Math.min(100, value)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    public static void startAutoBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the window's override, so the system brightness applies
        // again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    public static void stopAutoBrightness(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // Pins the window to the current system brightness, rescaled from 0-255 to 0-100 with
        // integer math: 128 gives 128*100/255 = 50.
        setScreenBrightness(getScreenBrightness(activity) * 100 / 255, activity);
    }
}
