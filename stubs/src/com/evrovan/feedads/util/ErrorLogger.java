// Stand-in for the evrovan feed-ads SDK (not available here): error logging.
package com.evrovan.feedads.util;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable e) {
        Log.w("ErrorLogger", e);
    }

    public static void report(Throwable e) { }
}
