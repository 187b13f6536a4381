/*
 * Builds a single shared manager that, when first created, registers one background pool with an
 * ExecutorSupplier and then hands tasks either to the supplier's main executor or to that named
 * pool. Main-executor tasks are first wrapped in a Thread whose run catches any Throwable and
 * passes it to the registered CatchCallBack, or prints the stack trace when none is set.
 * Background tasks reach the pool by name unwrapped, so their exceptions do not pass through that
 * callback here. Any failure while building the pool is swallowed in the constructor.
 */
package com.ak.threadpool;

import com.ak.threadpool.kernel.CatchCallBack;
import com.ak.threadpool.kernel.ExecutorConfig;
import com.ak.threadpool.kernel.ExecutorManagerImpl;
import com.ak.threadpool.kernel.ExecutorSupplier;
import com.ak.threadpool.kernel.PriorityRunnable;
import com.ak.threadpool.kernel.RejectedHandler;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;

/**
 * 提供各种执行方式
 *
 */

public class DefaultExecutorManager {

    /**
     * Key under which the constructor registers the pool and forBackground later looks it up; both
     * sides must use this same string.
     */
    private final String poolName = "executor_background_lib";

    private ExecutorSupplier supplier = new ExecutorManagerImpl();
    private CatchingThreadFactory threadFactory = new CatchingThreadFactory();
    private CatchCallBack catchCallBack;

    private CpuCount cpuCount = new CpuCount();

    /**
     * volatile is needed for the double-checked locking below, so a thread that skips the lock
     * still sees a fully constructed instance.
     */
    private static volatile DefaultExecutorManager instance;

    public static DefaultExecutorManager getInstance() {
        if (instance == null) {
            synchronized (DefaultExecutorManager.class) {
                // The second null check inside the lock stops two threads that both saw null at
                // the first check from each building a manager.
                if (instance == null) {
                    instance = new DefaultExecutorManager();
                }
            }
        }
        return instance;
    }

    private DefaultExecutorManager() {
        try {
            ExecutorConfig config = new ExecutorConfig();
            config.setName(poolName);
            config.setCorePoolSize(0);
            config.setMaxPoolSize(Integer.MAX_VALUE);
            // The rejected handler and work queue are set after applyDefaults, so whatever
            // defaults it fills in, these two values are the ones left in the config.
            config.applyDefaults();
            config.setRejectedHandler(new RejectedHandler());
            // A SynchronousQueue stores no elements; an offered task is only accepted when a
            // consumer is already waiting to take it.
            config.setWorkQueue(new SynchronousQueue<Runnable>());
            // The catch takes any Throwable, Errors included, so getInstance still returns a
            // manager even when the pool was never created.
            supplier.createExecutor(config);
        } catch (Throwable exception) {
            // 后台线程池创建失败时忽略
        }
    }

    /**
     * 三种执行异步任务的方法
     **/
    public void forMain(Runnable command) {
        // The factory's Thread serves only as a Runnable wrapper that adds the catch in run; it is
        // never started here.
        supplier.getMainExecutor().execute(threadFactory.newThread(command));
    }

    public void forMainNow(Runnable command) {
        supplier.getMainExecutor().executeNow(threadFactory.newThread(command));
    }

    /**
     * Unlike forMain, the command is passed through unwrapped, so the catch callback is not
     * applied.
     */
    public void forBackground(PriorityRunnable command) {
        supplier.getExecutor(poolName).execute(command);
    }


    private final class CpuCount {
        // 当前设备的 CPU 核数
        private final int processorCount = Runtime.getRuntime().availableProcessors();
    }


    /**
     * The callback is read when a wrapped task throws, not when it is wrapped, so setting it later
     * still covers tasks already queued.
     */
    public void setCatchCallBack(CatchCallBack callBack) {
        catchCallBack = callBack;
    }

    public CatchCallBack getCatchCallBack() {
        return catchCallBack;
    }

    private final class CatchingThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(final Runnable runnable) {
            return new Thread(runnable) {
                @Override
                public final void run() {
                    try {
                        // Thread.run calls the Runnable given to the constructor, so this runs the
                        // caller's command inside the try.
                        super.run();
                    } catch (Throwable e) {
                        if (getCatchCallBack() != null) {
                            getCatchCallBack().onExceptionCatched(e);
                        } else {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }

    public ExecutorSupplier getSupplier() {
        return supplier;
    }
}
