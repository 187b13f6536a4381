/*
 * Shows toasts through ToastCompat from any thread, sending each call through main() so that the
 * toast is built and shown on the main thread. Overloads without a context use the application
 * context from Xutils. A string message defaults to a long toast and a resource id to a short one.
 * A Throwable is turned into its message text first.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

    /**
     * Delegates to the overload without a context, so the toast is built with Xutils' context and
     * shown long.
     */
    public static void showMessage(Context context, String msg) {
        showMessage(msg);
    }

    public static void showMessage(Context context, int msg) {
        showMessage(msg);
    }

    public static void showMessage(Throwable e) {
        showMessage(InvalidDataExceptionKt.message(e));
    }

    public static void showMessage(String msg) {
        showMessage(Xutils.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(int msg) {
        showMessage(Xutils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int length) {
        main(() -> {
            Toast toast = ToastCompat.makeText(context, msg, length);
            toast.show();
        });
    }

    public static void showMessage(Context context, int msg, int length) {
        main(() -> {
            Toast toast = ToastCompat.makeText(context, msg, length);
            toast.show();
        });
    }

    /**
     * Unlike showMessage, this shows nothing for a null or empty message, and its toast is short.
     */
    public static void showStaticMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        main(() -> {
            Toast toast = ToastCompat.makeText(Xutils.getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    /**
     * Runs inline on the main thread; otherwise it posts to the main thread and returns at once.
     */
    private static void main(Runnable r) {
        // Compares the calling thread's id with the id of the main looper's thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

}
