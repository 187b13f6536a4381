package com.renmelio.module_crash_catch;

import android.content.Context;
import android.os.Looper;

/**
 * Catches the exceptions that nobody caught and hands them to an ExceptionHandler, so a failing
 * background thread no longer takes the app down.
 */
public class Cockroach {

    public static void install(Context context, ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                handler.onMayBeBlackScreen(throwable);
            } else {
                handler.onUncaughtExceptionHappened(thread, throwable);
            }
        });
    }
}
