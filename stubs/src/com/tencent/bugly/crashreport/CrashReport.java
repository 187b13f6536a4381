// Stand-in for Bugly crash reporting: nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
