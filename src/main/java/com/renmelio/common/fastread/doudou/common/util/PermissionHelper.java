/*
 * Checks the READ_PHONE_STATE runtime permission against the application context from Xutils, so
 * no activity is needed.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.renmelio.common.fastread.doudou.app.Xutils;

/** Which permissions the user granted. */
public final class PermissionHelper {
    /**
     * The class has only static members and is never instantiated.
     */
    private PermissionHelper() {
    }

    public static boolean isAcceptReadPhoneState() {
        return ContextCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
