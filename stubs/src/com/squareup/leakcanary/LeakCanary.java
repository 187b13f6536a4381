// Stand-in for LeakCanary 1.x, a device-side heap-dump tool that has nothing to analyse on the JVM
// host: install hands back a watcher, and no process is the analyzer's.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    private LeakCanary() {
    }

    public static RefWatcher install(Application application) {
        return RefWatcher.DISABLED;
    }

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }
}
