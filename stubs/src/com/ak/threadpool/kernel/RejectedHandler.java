// Stand-in for the 360 Torch ad SDK (not available here): runs a rejected task on the caller's thread.
package com.ak.threadpool.kernel;

import java.util.concurrent.ThreadPoolExecutor;

public class RejectedHandler extends ThreadPoolExecutor.CallerRunsPolicy {
}
