package com.renmelio.ksgb.fastread.doudou.module.home.retrofit;

import com.renmelio.ksgb.fastread.doudou.common.net.retrofit.SimpleRetrofit;

public class DynamicSimpleRetrofit extends SimpleRetrofit {

    /**
     * Overrides SimpleRetrofit's timeout with 3, in whatever unit provideTimeout uses.
     */
    public static final int TIME_OUT = 3;

    @Override
    protected int provideTimeout() {
        return TIME_OUT;
    }
}
