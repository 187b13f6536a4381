// Stand-in for ByteDance AppLog: the analytics settings.
package com.ss.android.common.applog;

public class TeaConfig {
    int aid;
    String appName;
    String channel;
}
