package com.renmelio.common.fastread.doudou.common.business.event;

/** Result of binding an account or a phone: code 1 success, 0 failure; data the bound value, loginType the third-party type. */
public class BindEvent {
    public int code;
    public String data;
    public String loginType;
}
