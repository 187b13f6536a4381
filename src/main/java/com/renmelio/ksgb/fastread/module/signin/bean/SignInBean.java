package com.renmelio.ksgb.fastread.module.signin.bean;

/**
 * One day of the sign-in calendar: its reward and whether it is signed.
 */
public class SignInBean {
    public String title;
    public String coin;
    public int day;
    public int is_sign_in;
    public int today_sign_in;
    public int continue_day;
}
