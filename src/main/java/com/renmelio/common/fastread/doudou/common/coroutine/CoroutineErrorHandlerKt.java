/*
 * Keeps one shared CoroutineExceptionHandler that writes uncaught coroutine failures to the log,
 * including the exception message and the coroutine context. A static initializer builds it once
 * when the class loads, and coroutine scopes fetch it through the getter.
 */
package com.renmelio.common.fastread.doudou.common.coroutine;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import sjj.alog.Log;

public final class CoroutineErrorHandlerKt {
    private static final CoroutineExceptionHandler coroutineErrorHandler;

    static {
        // Logs any uncaught coroutine exception together with its context
                final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public ErrorHandler(CoroutineContext.Key<?> key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
                Log.e("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context, exception);
            }
        }
        // Passing CoroutineExceptionHandler.Key registers this element under the handler key,
        // which is how a coroutine context finds it when an exception goes uncaught.
        coroutineErrorHandler = new ErrorHandler(CoroutineExceptionHandler.Key);
    }

    public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
        return coroutineErrorHandler;
    }
}
