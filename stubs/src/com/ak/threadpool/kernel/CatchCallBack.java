// Stand-in for the 360 Torch ad SDK (not available here): receives exceptions caught on pool threads.
package com.ak.threadpool.kernel;

public interface CatchCallBack {
    void onExceptionCatched(Throwable e);
}
