package com.renmelio.common.fastread.doudou.app.config;

/**
 * Build switches.
 */
public class AppConfig {
    public static class Debug {
        /** Debug builds log the HTTP traffic with its unicode escapes decoded. */
        public static boolean isDebug = false;
    }
}
