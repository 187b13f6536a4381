// Stand-in for LeakCanary 1.x: the real one installs once per process and its heap analysis needs a
// device; this one hands back a watcher that only keeps what it is given.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static RefWatcher install(Application application) {
        return new RefWatcher();
    }
}
