/*
 * SimpleRetrofit subclass obtained through the base class's class-keyed getInstance, with
 * provideTimeout overridden to return 3.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

public class DynamicSimpleRetrofit extends SimpleRetrofit {
    private static final int TIME_OUT = 3;

    public static DynamicSimpleRetrofit getInstance() {
        return getInstance(DynamicSimpleRetrofit.class, DynamicSimpleRetrofit::new);
    }

    @Override
    protected int provideTimeout() {
        return 3;
    }
}
