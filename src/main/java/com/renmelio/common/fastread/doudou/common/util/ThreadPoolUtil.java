/*
 * A process-wide singleton holding two executors: a fixed pool for independent tasks, and a single
 * thread that runs its tasks one at a time in submission order.
 */
package com.renmelio.common.fastread.doudou.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private static final ThreadPoolUtil manager = new ThreadPoolUtil();

    public static ThreadPoolUtil getInstance() {
        return manager;
    }

    private ExecutorService service;
    private ExecutorService single;

    private ThreadPoolUtil() {
        // The pool size scales with cores, so 8 cores give 24 threads. Further tasks wait in the
        // pool's queue.
        service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 3);
        single = Executors.newSingleThreadExecutor();
    }

    public void addTask(Runnable task) {
        service.execute(task);
    }

    public void addSingleTask(Runnable task) {
        single.execute(task);
    }
}
