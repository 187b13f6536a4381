package com.renmelio.ksgb.fastread.common.util;

import android.os.Build;

/**
 * Which vendor system the device runs.
 */
public class OSUtils {

    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
