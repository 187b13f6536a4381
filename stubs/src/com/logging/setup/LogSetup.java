package com.logging.setup;

/**
 * Stand-in for the logger's set-up chain: init(tag).methodCount(n).logLevel(level).apply() makes
 * these settings the current ones.
 */
public final class LogSetup {
    private static volatile LogSetup current = new LogSetup("PRETTYLOGGER");

    private final String tag;
    private int methodCount = 2;
    private LogVerbosity level = LogVerbosity.FULL;

    private LogSetup(String tag) {
        this.tag = tag == null || tag.isEmpty() ? "PRETTYLOGGER" : tag;
    }

    public static LogSetup init(String tag) {
        return new LogSetup(tag);
    }

    public LogSetup methodCount(int count) {
        this.methodCount = count;
        return this;
    }

    public LogSetup logLevel(LogVerbosity level) {
        this.level = level;
        return this;
    }

    public void apply() {
        current = this;
    }
}
