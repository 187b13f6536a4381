/*
 * Shared constants: the splash ad identifier and the ad request timeout.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

const val AD_SPLASH_TT = "ad_splash_tt"        //今日头条广告

const val AD_TIME_OUT = 3000            //请求广告超时
