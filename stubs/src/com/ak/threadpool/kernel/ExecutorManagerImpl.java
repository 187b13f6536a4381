// Stand-in for the 360 Torch ad SDK (not available here): thread pools kept by name.
package com.ak.threadpool.kernel;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManagerImpl implements ExecutorSupplier {
    private final Map<String, Executor> executors = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MainExecutor mainExecutor = new MainExecutor() {
        @Override
        public void execute(Runnable command) {
            main.post(command);
        }

        @Override
        public void executeNow(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) command.run();
            else main.post(command);
        }
    };

    @Override
    public void createExecutor(ExecutorConfig config) {
        executors.put(config.name, new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize,
                config.keepAliveSeconds, TimeUnit.SECONDS, config.workQueue, config.rejectedHandler));
    }

    @Override
    public Executor getExecutor(String name) {
        return executors.get(name);
    }

    @Override
    public MainExecutor getMainExecutor() {
        return mainExecutor;
    }
}
