// Stand-in for the Durian video SDK's test-mode crash handler: logs, then hands on.
package com.dorvilin.streamvideo;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("Durian", "uncaught", e);
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
