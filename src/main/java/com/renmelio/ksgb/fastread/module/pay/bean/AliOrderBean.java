package com.renmelio.ksgb.fastread.module.pay.bean;

/**
 * An Alipay order: the signed order string for PayTask.
 */
public class AliOrderBean {
    public String ali_pay;
}
