package com.renmelio.common.fastread.doudou.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

/**
 * Which vendor system the device runs, and MIUI's own permission switch for the phone state.
 */
public class OSUtils {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** MIUI keeps its own switch beside the runtime permission; the app-ops record holds it. */
    public static boolean isMIUReadPhoneStateAuthorized(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_READ_PHONE_STATE, Binder.getCallingUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
