package com.renmelio.common.fastread.doudou.common.business.pay.event;

/**
 * The end of a payment: payment 1 WeChat or 2 Alipay, the order's mark, and whether it was paid.
 */
public class PayActionEvent {
    public int payment;
    public String mark;
    public boolean isSuccess;
    public int errCode;
}
