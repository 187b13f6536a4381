/*
 * Detects the device's vendor system. It reads either the build manufacturer string or a system
 * property fetched through reflection on the hidden android.os.SystemProperties class.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the app runs on.
 */
public class RomUtils {

    public static boolean isSmartisan() {
        // The name is lower-cased before matching, so any casing of the manufacturer name matches.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("smartisan");
    }

    /** Huawei's EMUI: it sets the ro.build.version.emui property. */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
