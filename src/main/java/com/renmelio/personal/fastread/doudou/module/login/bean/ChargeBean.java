package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * One top-up (yd/pay/applists): business_type 0 coins bought, 1 day pass, 2 ad-free, 3 given.
 */
public class ChargeBean {
    public String coin;
    public String total_fee;
    public String pay_type;
    public int business_type;
    public String create_time;
}
