// Stand-in for the 360 Torch ad SDK (not available here): a task with a priority.
package com.ak.threadpool.kernel;

public abstract class PriorityRunnable implements Runnable {
    public int priority;
}
