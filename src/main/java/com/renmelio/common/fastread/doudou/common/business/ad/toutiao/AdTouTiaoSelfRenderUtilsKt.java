package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

public final class AdTouTiaoSelfRenderUtilsKt {
    public static final String AD_SPLASH_TT = "ad_splash_tt";
    public static final int AD_TIME_OUT = 3000;
}
