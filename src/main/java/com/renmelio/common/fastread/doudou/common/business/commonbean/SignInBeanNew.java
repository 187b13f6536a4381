package com.renmelio.common.fastread.doudou.common.business.commonbean;

/** One day of the weekly sign-in strip: week 1-7, signin 1 when signed, feed_num the beans it gives. */
public class SignInBeanNew {
    public int week;
    public int signin;
    public int feed_num;
}
