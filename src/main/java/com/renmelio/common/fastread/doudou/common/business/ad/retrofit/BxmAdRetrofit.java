package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import c.l_2;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.FormObjConverterFactory;
import com.renmelio.common.fastread.doudou.common.net.retrofit.MyHttpLoggingInterceptor;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@l_2(a = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0014\u00a8\u0006\u000b", b = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit;", "Lcom/renmelio/common/fastread/doudou/common/net/retrofit/BaseRetrofit;", "()V", "createOkHttpClient", "Lokhttp3/OkHttpClient;", "getBaseUrl", "", "wrapOkHttpBuilder", "Lokhttp3/OkHttpClient$Builder;", "builder", "Companion", "common_base_lib_release"})
public final class BxmAdRetrofit extends BaseRetrofit {
    public static final Companion Companion = new Companion(null);

    public BxmAdRetrofit() {
        super();
    }

    public static final BxmAdRetrofit getInstance() {
        return Companion.getInstance();
    }

    @Override
    protected String getBaseUrl() {
        return "http://2b.tandehao.com/";
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return builder;
    }

    @Override
    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(provideTimeout(), TimeUnit.SECONDS).readTimeout(provideTimeout(), TimeUnit.SECONDS).writeTimeout(provideTimeout(), TimeUnit.SECONDS).connectionPool(BaseRetrofit.POOL);
        builder.addInterceptor((Interceptor) new FormObjConverterFactory.ObjConverterInterceptor(true));
        builder.addInterceptor((Interceptor) new MyHttpLoggingInterceptor((MyHttpLoggingInterceptor.Logger) new MyHttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String str) {
                LogUtil.Companion.logi("http", BxmAdRetrofit.this.handleMsgIfNecessary(str));
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY));
        Intrinsics.checkExpressionValueIsNotNull(builder, "builder");
        Object obj = wrapOkHttpBuilder(builder).build();
        Intrinsics.checkExpressionValueIsNotNull(obj, "wrapOkHttpBuilder(builder).build()");
        return (OkHttpClient) obj;
    }


    @l_2(a = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0007\u00a8\u0006\u0005", b = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit$Companion;", "", "()V", "getInstance", "Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit;", "common_base_lib_release"})
    public static final class Companion {
        public final BxmAdRetrofit getInstance() {
            Object obj = BaseRetrofit.getInstance(BxmAdRetrofit.class, new Callable<BxmAdRetrofit>() {
                @Override
                public final BxmAdRetrofit call() {
                    return new BxmAdRetrofit();
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(obj, "BaseRetrofit.getInstance…java) { BxmAdRetrofit() }");
            return (BxmAdRetrofit) obj;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
