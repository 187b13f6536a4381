package com.renmelio.personal.fastread.doudou.module.login.bean;

/** The signed Alipay authorization request (app/extract/alipayauth) for binding a withdrawal account. */
public class AliAuthParams {
    public String sign;
    public String target_id;
}
