package com.renmelio.books.fastread.doudou.module.book.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs an action that reports the device (adding to the shelf and the like) once the phone-state
 * permission is there. Without it, a dialog explains why and asks for it; the action runs either
 * way, since the server falls back to an anonymous device id.
 */
public class ReadPhoneStateDialogUtil {
    private static final int REQUEST_CODE = 0x5a;
    private final FragmentActivity mActivity;
    private final Function0<Unit> mAction;
    private final Function0<Unit> mDenied;
    private final String mMessage;

    public ReadPhoneStateDialogUtil(FragmentActivity activity, Function0<Unit> action) {
        this(activity, action, null, "需要获取手机状态权限，用于识别设备、同步书架");
    }

    /** denied (may be null) runs instead of the action when the user declines; message explains the need. */
    public ReadPhoneStateDialogUtil(FragmentActivity activity, Function0<Unit> action, Function0<Unit> denied, String message) {
        mActivity = activity;
        mAction = action;
        mDenied = denied;
        mMessage = message;
    }

    public void checkReadPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mAction.invoke();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(mMessage)
                .setPositiveButton("去授权", (dialog, which) -> {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
                    mAction.invoke();
                })
                .setNegativeButton("暂不", (dialog, which) -> (mDenied != null ? mDenied : mAction).invoke())
                .show();
    }
}
