// Stand-in for LeakCanary's RefWatcher (see LeakCanary.java): it watches nothing.
package com.squareup.leakcanary;

public final class RefWatcher {
    public static final RefWatcher DISABLED = new RefWatcher();

    private RefWatcher() {
    }

    public void watch(Object watchedReference) {
    }
}
