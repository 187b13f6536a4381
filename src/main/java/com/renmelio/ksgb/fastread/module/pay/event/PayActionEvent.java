package com.renmelio.ksgb.fastread.module.pay.event;

/**
 * Posted when a payment or a chapter purchase ends; errCode tells why it failed.
 */
public class PayActionEvent {
    public boolean isSuccess;
    public int errCode;
}
