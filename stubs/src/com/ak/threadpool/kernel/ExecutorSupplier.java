// Stand-in for the 360 Torch ad SDK (not available here): named pools and the main-thread executor.
package com.ak.threadpool.kernel;

import java.util.concurrent.Executor;

public interface ExecutorSupplier {
    void createExecutor(ExecutorConfig config);

    Executor getExecutor(String name);

    MainExecutor getMainExecutor();

    interface MainExecutor extends Executor {
        /** Runs at once when called on the main thread, else posts to it. */
        void executeNow(Runnable command);
    }
}
