/*
 * Makes an activity's status bar translucent and, on request, lets the window content reach up
 * behind it.
 */
package com.renmelio.ksgb.fastread.common.util.status;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar: lays the content under a translucent status bar.
 */
public class Eyes {

    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (hideStatusBarBackground) {
            // setSystemUiVisibility replaces any earlier flags with layout-fullscreen alone, so
            // content starts at the very top of the screen, under the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
