// Stand-in for the Durian video SDK's event log: kept in the log, nothing is sent.
package com.dorvilin.streamvideo.ui.log;

import android.util.Log;

public class AdEventReporter {
    public static void clearLog() {
    }

    public static String encode(String value) {
        return value;
    }

    public static void logInfo(String message) {
        Log.i("Durian", message);
    }
}
