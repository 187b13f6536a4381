package com.renmelio.ksgb.fastread.module.pay.event;

/**
 * Posted when a charge has been paid.
 */
public class PaySuccessEvent {
}
