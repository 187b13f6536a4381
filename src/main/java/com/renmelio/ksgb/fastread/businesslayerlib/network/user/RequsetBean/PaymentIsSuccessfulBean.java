/*
 * Holds one orderId string on top of BaseRequestParams. It can only be set, and it stays null if
 * setOrderId is never called.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 支付结果查询请求参数
 */
public class PaymentIsSuccessfulBean extends BaseRequestParams {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
