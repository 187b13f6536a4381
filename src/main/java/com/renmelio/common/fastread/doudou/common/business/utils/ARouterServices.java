package com.renmelio.common.fastread.doudou.common.business.utils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description 路由服务
 */
@Metadata(
    d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
    d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/utils/ARouterServices;", "", "()V", "Companion", "common_base_lib_release"}
)
public final class ARouterServices {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public ARouterServices() {
    }

    public static final <T extends IProvider> T impl(Class<T> clazz) {
        return ARouterServices.Companion.impl(clazz);
    }

    public static final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> runnable) {
        ARouterServices.Companion.implTakeIf(clazz, runnable);
    }

    @Metadata(
        d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J'\u0010\u0003\u001a\u0004\u0018\u0001H\u0004\"\b\b\u0000\u0010\u0004*\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\u00040\u0007H\u0007\u00a2\u0006\u0002\u0010\bJ.\u0010\t\u001a\u00020\n\"\b\b\u0000\u0010\u0004*\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\u00040\u00072\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u0002H\u00040\fH\u0007\u00a8\u0006\r"},
        d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/utils/ARouterServices$Companion;", "", "()V", "impl", "T", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "clazz", "Ljava/lang/Class;", "(Ljava/lang/Class;)Lcom/alibaba/android/arouter/facade/template/IProvider;", "implTakeIf", "", "runnable", "Lio/reactivex/functions/Consumer;", "common_base_lib_release"}
    )
    public static final class Companion {

        public final <T extends IProvider> T impl(Class<T> clazz) {
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            T provider = ARouter.getInstance().navigation(clazz);
            return (T)provider;
        }

        public final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> runnable) {
            try {
                Intrinsics.checkParameterIsNotNull(clazz, "clazz");
                Intrinsics.checkParameterIsNotNull(runnable, "runnable");
                IProvider service = ARouter.getInstance().navigation(clazz);//指定的路由Service
                if (service != null) {
                    runnable.accept((T) service);
                }
            } catch (Throwable throwable) {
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
                throw (E) thrown;
            }
        }
}
