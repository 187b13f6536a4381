// Stand-in for ByteDance AppLog (analytics SDK): keeps the settings, sends nothing.
package com.ss.android.common.applog;

public class TeaAgent {
    private static TeaConfig sConfig;
    private static String sUserUniqueId;

    public static void init(TeaConfig config) {
        sConfig = config;
    }

    public static void setDebug(boolean debug) {
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }
}
