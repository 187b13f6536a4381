/*
 * Runs background tasks on one process-wide pool of three threads, reached through an eagerly
 * created singleton.
 */
package com.renmelio.ksgb.fastread.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    /**
     * Tasks beyond the three running ones wait in the pool's unbounded queue; this class never
     * shuts the pool down.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}
