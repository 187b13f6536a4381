package com.jdai.tts;

/** Stand-in for the JD TTS SDK's log switch: a(enabled, level). */
public final class c_2 {
    static volatile boolean logEnabled;
    static volatile int logLevel;

    private c_2() {
    }

    public static void a(boolean enabled, int level) {
        logEnabled = enabled;
        logLevel = level;
    }
}
