/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * that was there before. On a crash, handleException builds an ErrorLogRequest marked "crash" with
 * the stack trace and passes it to ErrorLogUtil. uncaughtException then hands the same thread and
 * throwable to the remembered handler.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.util.Log;

import com.renmelio.common.fastread.doudou.common.business.errorlog.utils.ErrorLogUtil;
import com.renmelio.common.fastread.doudou.common.net.bean.ErrorLogRequest;

/**
 * Reports crashes to the error-log server, then lets the previous handler end the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Meant to run once. A second call would capture this instance as the previous handler. The
     * context argument is not used.
     */
    public void init(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(throwable);
        // When no handler existed before init, nothing runs after the report.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    /** Sends the stack trace as an error report. */
    public void handleException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        ErrorLogRequest request = new ErrorLogRequest();
        request.error_level = "crash";
        // Android's Log.getStackTraceString gives an empty string when an UnknownHostException is
        // in the cause chain, so such crashes are reported without a trace.
        request.api_result = Log.getStackTraceString(throwable);
        request.api_status = 0;
        ErrorLogUtil.httpLogReportByOkHttp(request);
    }
}
