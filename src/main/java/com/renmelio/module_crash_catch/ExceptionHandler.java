package com.renmelio.module_crash_catch;

/**
 * What Cockroach does with an exception nobody caught.
 */
public abstract class ExceptionHandler {

    /** A background thread died of the exception; the app goes on. */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** The main loop threw and was restarted. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    /** The main thread died: the screen may be left blank. */
    protected void onMayBeBlackScreen(Throwable e) {
    }
}
