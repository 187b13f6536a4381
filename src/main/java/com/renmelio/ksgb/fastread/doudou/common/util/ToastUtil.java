package com.renmelio.ksgb.fastread.doudou.common.util;

import android.content.Context;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;

public class ToastUtil {

    private static Toast sToast;

    /**
     * The Context argument is ignored. The toast always uses the application context from Xutils.
     */
    public static void showMessage(Context act, String resId) {
        showMessage(resId);
    }

    public static void showMessage(Context act, int resId) {
        showMessage(resId);
    }


    public static void showMessage(String resId) {
        showMessage(Xutils.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int resId) {
        showMessage(Xutils.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context act, String resId, int length) {
        // Creates a new Toast on every call, so messages queue instead of replacing each other.
        Toast.makeText(act, resId, length).show();
    }

    public static void showMessage(Context act, int resId, int length) {
        Toast.makeText(act, resId, length).show();
    }

    /**
     * 复用同一个Toast显示消息
     *
     * @param message message
     */
    public static void showStaticMessage(String message) {
        // One Toast is shared, so repeated calls replace the text shown instead of queuing new
        // toasts.
        if (null == sToast) {
            sToast = Toast.makeText(Xutils.getContext(), message, Toast.LENGTH_SHORT);
        }
        sToast.setText(message);
        sToast.show();
    }

    public static void cancelStaticToast() {
        if (sToast != null) {
            // The reference is kept after cancel, so the next showStaticMessage reuses the same
            // Toast.
            sToast.cancel();
        }
    }

}
