package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * Which third-party accounts are bound to the user (1 = bound).
 */
public class ThirdBindInfo {
    public int is_qq_bind;
    public int is_weibo_bind;
    public int is_weixin_bind;
}
