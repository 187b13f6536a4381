package com.renmelio.common.fastread.doudou.common.util;

import android.os.Build;

/** Which maker's system the app runs on, for the few places that treat one differently. */
public class RomUtils {

    /** Smartisan's system (its screen-on handling differs). */
    public static boolean isSmartisan() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("smartisan");
    }
}
