// Stand-in for LeakCanary 1.x: the leak watcher; nothing is analysed.
package com.squareup.leakcanary;

public final class RefWatcher {
}
