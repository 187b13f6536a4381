/*
 * Immutable event carrying a WeChat authorization code, fixed at construction and read through
 * getWxCode.
 */
package com.renmelio.personal.fastread.doudou.module.login.event;

/**
 * FileDescription: 微信认证返回
 */
public final class WxAuthEvent {

    private final String wxCode;
    
    public WxAuthEvent(String wxCode) {
        this.wxCode = wxCode;
    }
    
    public final String getWxCode() {
        return wxCode;
    }
}
