// Stand-in for the 360 Torch ad SDK (not available here): its logger.
package com.ak.common.log;

public class Logger {
    public static void log(String msg) {
        android.util.Log.d("Torch", msg);
    }
}
