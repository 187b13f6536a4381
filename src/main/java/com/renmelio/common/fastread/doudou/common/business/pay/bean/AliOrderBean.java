package com.renmelio.common.fastread.doudou.common.business.pay.bean;

/**
 * An Alipay order: the signed order string handed to PayTask.
 */
public class AliOrderBean {
    public String ali_pay;
}
