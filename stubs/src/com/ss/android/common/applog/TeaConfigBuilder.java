// Stand-in for ByteDance AppLog: builds the analytics settings.
package com.ss.android.common.applog;

import android.content.Context;

/**
 * Fills one TeaConfig through chained setters, and createTeaConfig returns that same object;
 * create ignores its context.
 */
public class TeaConfigBuilder {
    private final TeaConfig config = new TeaConfig();

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAid(int aid) {
        config.aid = aid;
        return this;
    }

    public TeaConfigBuilder setAppName(String appName) {
        config.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        config.channel = channel;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return config;
    }
}
