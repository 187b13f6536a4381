/*
 * Holds one int vip_id on top of BaseRequestParams. It has only a setter and stays 0 if it is
 * never set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 会员下单请求参数
 */
public class CreateOrderRequestBean extends BaseRequestParams {
    private int vip_id;

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }
}
