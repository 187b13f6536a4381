package com.renmelio.common.fastread.doudou.common.coroutine;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import sjj.alog.Log;

public final class CoroutineErrorHandlerKt {
    private static final CoroutineExceptionHandler coroutineErrorHandler;

    static {
        // Logs any uncaught coroutine exception together with its context
                final class ErrorHandler extends c.c.a_2 implements CoroutineExceptionHandler {
            public ErrorHandler(CoroutineContext.c_2 key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
                Log.e("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context, exception);
            }
        }
        coroutineErrorHandler = new ErrorHandler(CoroutineExceptionHandler.Key_2);
    }

    public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
        return coroutineErrorHandler;
    }
}
