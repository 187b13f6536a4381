/*
 * Static helpers for views and the display. The visibility helpers funnel their varargs into
 * setVisibility, which skips a null array, null views and views already in the target state. The
 * click helpers funnel into setOnClick, which skips null views, including ids that findViewById
 * does not find. Pixel conversions multiply by DisplayMetrics.density and add 0.5 before the int
 * cast, so results round instead of truncating.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * View visibility, click wiring and screen measures.
 */
public class DisplayUtils {

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        if (views == null) return;
        for (View view : views) {
            setOnClick(listener, view);
        }
    }

    private static void setOnClick(View.OnClickListener listener, View view) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * root, activity and dialog must be non-null, while ids that match no view are ignored.
     */
    public static void setOnClickListener(View.OnClickListener listener, View root, int... ids) {
        for (int id : ids) setOnClick(listener, root.findViewById(id));
    }

    public static void setOnClickListener(View.OnClickListener listener, Activity activity, int... ids) {
        for (int id : ids) setOnClick(listener, activity.findViewById(id));
    }

    public static void setOnClickListener(View.OnClickListener listener, Dialog dialog, int... ids) {
        for (int id : ids) setOnClick(listener, dialog.findViewById(id));
    }

    public static int dpToPx(int dp) {
        // Widens to float so both overloads share one rounding rule.
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        // Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px. A bare cast would give 4.
        return (int) (dp * getDisplayMetrics(Xutils.getContext()).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name. An id of 0 means it is absent,
        // and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** System brightness, 0..255. */
    public static int getScreenBrightness(Context context) {
        // Returns 125 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
