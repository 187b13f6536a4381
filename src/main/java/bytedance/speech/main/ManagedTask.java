/*
 * Base class for tasks that are identified by a key and optionally linked to a store. It gives
 * them release handling that closes once, and a way to post work to the shared task dispatcher.
 * Subclasses implement onRelease(), which release() calls at most once, and can call isClosed() to
 * learn whether that has happened.
 */
package bytedance.speech.main;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public abstract class ManagedTask implements Task {
    private boolean closed;
    private java.lang.String key;
    private final Store store;

    @java.lang.Override()
    public java.lang.String getKey() {
        java.lang.String key = this.key;
        // A task built with a null key reports "0" instead of null.
        return key == null ? "0" : key;
    }

    protected final boolean isClosed() {
        return closed;
    }

    // A release-aware store entry is notified before the closed check and again after onRelease().
    @java.lang.Override()
    public void release() {
        java.lang.String key = this.key;
        if (key != null) {
            StoreEntry entry = store != null ? store.get(key) : null;
            if (entry instanceof ReleaseAwareEntry) {
                ((ReleaseAwareEntry) entry).beforeRelease();
            }
        }
        // A repeated call stops here after the before-notification, so onRelease() and the
        // after-notification run only once.
        if (closed) {
            return;
        }
        // closed is set before onRelease(), so a release() re-entered from onRelease() returns
        // early.
        closed = true;
        onRelease();
        java.lang.String currentKey = this.key;
        if (currentKey != null) {
            StoreEntry entry = store != null ? store.get(currentKey) : null;
            if (entry instanceof ReleaseAwareEntry) {
                ((ReleaseAwareEntry) entry).afterRelease();
            }
        }
    }

    protected final void post(Function0<Unit> block) {
        // The Kotlin lambda is wrapped so that the dispatcher receives a plain Runnable.
        TaskDispatcher.INSTANCE.post(new BlockRunnable(block));
    }

    protected abstract void onRelease();

    public void onIdle() {
    }

    public ManagedTask(java.lang.String key, Store store) {
        this.key = key;
        this.store = store;
    }

    // Default-argument form: bit 2 of the mask leaves out the store.
    public ManagedTask(java.lang.String key, Store store, int mask, DefaultConstructorMarker marker) {
        this(key, (mask & 2) != 0 ? null : store);
    }
}
