/*
 * Removes the head task of a lock-free task queue only when that task has the requested mode;
 * otherwise it returns null and leaves the queue as it was. Each pass of the outer loop tries the
 * removal on the current core. A frozen core means it is being replaced, so the loop advances the
 * shared current-core reference to the next core and tries again.
 */
package kotlinx.coroutines.scheduling;

import kotlinx.coroutines.internal.LockFreeTaskQueue;
import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

public class GlobalQueue extends LockFreeTaskQueue<Task> {
    public GlobalQueue() {
        super(false);
    }

    /**
     * Removes and returns the head task if its mode is {@code mode}, otherwise returns null.
     */
    public final Task removeFirstWithModeOrNull(TaskMode mode) {
        while (true) {
            LockFreeTaskQueueCore core = (LockFreeTaskQueueCore) _cur$internal;
            Object result;
            while (true) {
                long state = core._state$internal;
                result = null;
                // frozen bit set: the core is being replaced
                if ((0x1000000000000000L & state) != 0L) {
                    result = LockFreeTaskQueueCore.REMOVE_FROZEN;
                    break;
                }
                boolean matches = false;
                int head = (int) ((0x3fffffffL & state) >> 0);
                // queue is empty when head and tail point to the same slot
                if ((core.mask & (int) ((0xfffffffc0000000L & state) >> 30)) == (core.mask & head)) {
                    break;
                }
                Object element = core.array$internal.get(core.mask & head);
                // A null slot between head and tail means a producer has claimed it but not yet
                // stored its task: with several consumers this re-reads the state and retries, but
                // with a single consumer it returns null.
                if (element == null) {
                    if (!core.singleConsumer) {
                        continue;
                    }
                } else if (!(element instanceof LockFreeTaskQueueCore.Placeholder)) {
                    if (((Task) element).getMode() == mode) {
                        matches = true;
                    }
                    if (matches) {
                        int newHead = head + 1 & 0x3fffffff;
                        // Head moves forward only if the state is unchanged since it was read; on
                        // failure with several consumers the state is re-read and the check is
                        // repeated.
                        if (!LockFreeTaskQueueCore._state$FU$internal.compareAndSet(core, state,
                                LockFreeTaskQueueCore.Companion.updateHead(state, newHead))) {
                            if (!core.singleConsumer) {
                                continue;
                            }
                            // For a single consumer, removeSlowPath is called again on each core
                            // it returns until it returns null.
                            LockFreeTaskQueueCore current = core;
                            do {
                                current = current.removeSlowPath(head, newHead);
                            } while (current != null);
                        } else {
                            // Clears the slot once the head has moved, so the array no longer
                            // holds the removed task.
                            core.array$internal.set(core.mask & head, null);
                        }
                        result = element;
                    }
                }
                break;
            }
            if (result != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (Task) result;
            }
            // A failed compareAndSet means another thread has already advanced the reference;
            // either way the loop re-reads it.
            LockFreeTaskQueue._cur$FU$internal.compareAndSet(this, core, core.next());
        }
    }
}
