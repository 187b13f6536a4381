/*
 * Looks up ARouter provider implementations by interface class; the static methods forward to one
 * shared Companion instance. impl returns what ARouter navigation yields for the class, which
 * implTakeIf treats as possibly null. implTakeIf runs the consumer only when a provider is found
 * and rethrows any Throwable unwrapped.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description 路由服务
 */
public final class ARouterServices {
    /**
     * Created once at class load with a null marker and shared by both static methods.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public ARouterServices() {
    }

    public static final <T extends IProvider> T impl(Class<T> clazz) {
        return ARouterServices.Companion.impl(clazz);
    }

    public static final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> runnable) {
        ARouterServices.Companion.implTakeIf(clazz, runnable);
    }

        public static final class Companion {

        public final <T extends IProvider> T impl(Class<T> clazz) {
            // Fails fast when clazz is null, before ARouter is touched.
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            return ARouter.getInstance().navigation(clazz);
        }

        public final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> runnable) {
            try {
                Intrinsics.checkParameterIsNotNull(clazz, "clazz");
                Intrinsics.checkParameterIsNotNull(runnable, "runnable");
                T service = ARouter.getInstance().navigation(clazz);//指定的路由Service
                if (service != null) {
                    runnable.accept(service);
                }
            } catch (Throwable throwable) {
                // Consumer.accept declares Exception; sneakyThrow lets checked exceptions escape
                // without wrapping, and the throw keyword is never reached because sneakyThrow
                // itself throws.
                throw sneakyThrow(throwable);
            }

        }
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            // 不包装，原样抛出 accept 的异常（含受检异常）
            private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
                // The cast to E is erased, so the original Throwable is thrown as-is with no
                // ClassCastException.
                throw (E) thrown;
            }
        }
}
