/*
 * Gives one shared CoroutineExceptionHandler that logs uncaught coroutine exceptions through
 * LogUtils. Adding it to a coroutine context sends that coroutine's uncaught failures here.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandlerKt {
    /**
     * A single instance, shared by every context it is added to.
     */
    public static final CoroutineExceptionHandler coroutineErrorHandler = new LoggingExceptionHandler(CoroutineExceptionHandler.Key);
    
    public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
        return coroutineErrorHandler;
    }

    /**
     * Logs every uncaught coroutine exception together with its coroutine context.
     */
    private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        /**
         * The key must be CoroutineExceptionHandler.Key, or a context lookup for the handler will
         * not find this element.
         */
        LoggingExceptionHandler(CoroutineContext.Key<?> key) {
            super(key);
        }

        @Override
        public void handleException(CoroutineContext context, Throwable exception) {
            // A null exception message is concatenated as the text null.
            LogUtils.Companion.loge("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context,
                    exception);
        }
    }
}
