package com.renmelio.personal.fastread.doudou.module.signin.bean;

/** Answer of a sign-in: the coins it gave and the days signed in a row. */
public class SignInResultBean {
    public int coin;
    public int continue_day;
}
