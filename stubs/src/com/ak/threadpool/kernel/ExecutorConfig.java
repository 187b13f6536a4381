// Stand-in for the 360 Torch ad SDK (not available here): the settings of one thread pool.
package com.ak.threadpool.kernel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;

public class ExecutorConfig {
    String name;
    int corePoolSize;
    int maxPoolSize;
    long keepAliveSeconds;
    RejectedExecutionHandler rejectedHandler;
    BlockingQueue<Runnable> workQueue;

    public void setName(String name) { this.name = name; }
    public void setCorePoolSize(int size) { corePoolSize = size; }
    public void setMaxPoolSize(int size) { maxPoolSize = size; }
    public void setRejectedHandler(RejectedExecutionHandler handler) { rejectedHandler = handler; }
    public void setWorkQueue(BlockingQueue<Runnable> queue) { workQueue = queue; }

    public void applyDefaults() {
        if (keepAliveSeconds == 0) keepAliveSeconds = 60;
        if (workQueue == null) workQueue = new LinkedBlockingQueue<>();
        if (rejectedHandler == null) rejectedHandler = new RejectedHandler();
    }
}
