package com.renmelio.ksgb.fastread.module.signin.bean;

/**
 * What a sign-in gave: coins and the run of days signed in a row.
 */
public class SignInResultBean {
    public int coin;
    public int continue_day;
}
