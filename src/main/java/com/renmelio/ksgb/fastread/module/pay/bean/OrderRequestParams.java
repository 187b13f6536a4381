package com.renmelio.ksgb.fastread.module.pay.bean;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

/**
 * An order to pay: pay type, amount and what it buys.
 */
public class OrderRequestParams extends BaseRequestParams {
    public int pay_type;
    public int total_fee;
    public int business_type;
    public int coin;
    public int day;
    public String book_id;
}
