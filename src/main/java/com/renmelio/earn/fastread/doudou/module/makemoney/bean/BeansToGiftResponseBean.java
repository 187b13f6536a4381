/*
 * Gift exchange result; DialogCreator shows info and passes id to payment.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class BeansToGiftResponseBean {
    public String id;
    public String info;
}
