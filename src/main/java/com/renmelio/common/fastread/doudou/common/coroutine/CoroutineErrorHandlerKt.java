package com.renmelio.common.fastread.doudou.common.coroutine;

import c.c.f;
import c.l_2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import sjj.alog.Log;

@l_2(a = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0011\u0010\0\u001a\u00020\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", b = {"coroutineErrorHandler",
        "Lkotlinx/coroutines/CoroutineExceptionHandler;", "getCoroutineErrorHandler",
        "()Lkotlinx/coroutines/CoroutineExceptionHandler;", "common_base_lib_release"})
public final class CoroutineErrorHandlerKt {
    private static final CoroutineExceptionHandler coroutineErrorHandler;

    static {
        // Logs any uncaught coroutine exception together with its context
        @l_2(a = "\0!\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0*\u0001\0\b\n\u0018\u00002\u00020\u00012\u00020\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\t\u00b8\u0006\0", b = {"kotlinx/coroutines/CoroutineExceptionHandlerKt$CoroutineExceptionHandler$1",
                "Lkotlin/coroutines/AbstractCoroutineContextElement;", "Lkotlinx/coroutines/CoroutineExceptionHandler;",
                "handleException", "", "context", "Lkotlin/coroutines/CoroutineContext;", "exception", "",
                "kotlinx-coroutines-core"})
        final class ErrorHandler extends c.c.a_2 implements CoroutineExceptionHandler {
            public ErrorHandler(f.c_2 key) {
                super(key);
            }

            @Override
            public void handleException(f context, Throwable exception) {
                Log.e("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context, exception);
            }
        }
        coroutineErrorHandler = new ErrorHandler(CoroutineExceptionHandler.Key_2);
    }

    public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
        return coroutineErrorHandler;
    }
}
