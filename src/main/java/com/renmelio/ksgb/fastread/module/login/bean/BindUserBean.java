package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * The account that a third-party login bound to.
 */
public class BindUserBean {
    public String user_id;
    public String nickname;
    public String headimgurl;
    public String account_balance;
}
