package com.renmelio.common.fastread.doudou.common.business.pay.bean;

import com.renmelio.common.fastread.doudou.common.util.JsonUtils;

/**
 * What an order is for: coins or VIP days, the pay type (1 WeChat, 2 Alipay) and the price in
 * fen. mark travels back with the PayActionEvent and is not sent.
 */
public class OrderRequestParams {
    public int coin;
    public int day;
    public int pay_type;
    public int total_fee;
    public int business_type;
    public String book_id;
    public String coupon_id;
    public String vippayconf_id;
    public String shop_order_id;
    public transient String mark;

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
