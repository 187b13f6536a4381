/*
 * Shows Toasts made by ToastCompat from any thread, hopping to the main thread when needed, and on
 * API 24 and up patches each Toast's internal handler before showing it. String overloads without
 * a length use LENGTH_LONG, and resource-id ones use LENGTH_SHORT. The two-argument overloads that
 * take a Context ignore it and use the application context. A Throwable is shown through
 * InvalidDataExceptionKt.message.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;

import java.lang.reflect.Field;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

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
        showMessage(ApplicationContext.context(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(int msg) {
        showMessage(ApplicationContext.context(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int length) {
        main(() -> {
            Toast toast = ToastCompat.makeText(context, msg, length);
            ToastUtil.handleCompatError(toast);
            toast.show();
        });
    }

    public static void showMessage(Context context, int msg, int length) {
        main(() -> {
            Toast toast = ToastCompat.makeText(context, msg, length);
            ToastUtil.handleCompatError(toast);
            toast.show();
        });
    }

    public static void showStaticMessage(String msg) {
        // Only this method skips null or empty text; the other overloads pass the text to
        // ToastCompat as is.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        main(() -> {
            Toast toast = ToastCompat.makeText(ApplicationContext.context(), msg, Toast.LENGTH_SHORT);
            handleCompatError(toast);
            toast.show();
        });
    }

    public static void handleCompatError(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reads Toast's private mTN object and replaces its mHandler with a HandlerProxy
                // that wraps the original handler. Any reflection failure, such as a field missing
                // on a given platform build, is swallowed and the toast is shown without the
                // patch.
                Field field = Toast.class.getDeclaredField("mTN");
                field.setAccessible(true);
                Object obj = field.get(toast);
                field = obj.getClass().getDeclaredField("mHandler");
                field.setAccessible(true);
                field.set(obj, new HandlerProxy((Handler) field.get(obj)));
            } catch (Throwable t) {

            }
        }
    }


    private static void main(Runnable r) {
        // The check compares thread ids with the main looper's thread. Off the main thread the
        // runnable is posted through MainPool, so the caller returns before the toast appears.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            r.run();
        } else {
            MainPool.submit(r);
        }
    }

}
