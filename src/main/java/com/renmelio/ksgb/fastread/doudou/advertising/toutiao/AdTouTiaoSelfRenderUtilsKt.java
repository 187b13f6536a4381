/*
 * Holds two shared TouTiao ad constants: a timeout of 3000 and a splash-ad string key.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao;

public final class AdTouTiaoSelfRenderUtilsKt {
    public static final int AD_TIME_OUT = 3000;
    public static final String AD_SPLASH_TT = "ad_splash_tt";
}
