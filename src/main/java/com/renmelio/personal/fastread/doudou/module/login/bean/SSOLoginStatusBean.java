/*
 * Holds a single-sign-on status reply whose type_id is compared against the five TYPE_ constants,
 * 0 to 4, alongside the device id, server time and token.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

public class SSOLoginStatusBean {

    //    正常登录
    public static final int TYPE_NORMAL = 0;
    //    账号切换微信登录
    public static final int TYPE_ACCOUNT_CHANGE_WECHAT = 1;
    //    微信切换账号登录
    public static final int TYPE_WECHAT_CHANGE = 2;
    //    账号切换手机号登录
    public static final int TYPE_ACCOUNT_CHANGE_PHONE = 3;
    //    手机号切换账号登录
    public static final int TYPE_PHONE_CHANGE = 4;

    public int type_id;
    public String device_id;
    public long server_time;
    public String token;
}
