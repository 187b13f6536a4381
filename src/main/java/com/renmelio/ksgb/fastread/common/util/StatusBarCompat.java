/*
 * Paints an activity's status bar with the given colour through its window.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;

/**
 * Status bar colour.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
