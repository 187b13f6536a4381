// Stand-in for Bugly crash reporting: no reports are uploaded; init is accepted and does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
