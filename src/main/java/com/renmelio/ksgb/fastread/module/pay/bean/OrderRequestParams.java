package com.renmelio.ksgb.fastread.module.pay.bean;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

/**
 * An order to pay: pay type, amount and what it buys.
 */
public class OrderRequestParams extends BaseRequestParams {
    public String pay_type;
    public String total_fee;
    public String business_type;
    public String coin;
    public String day;
    public String book_id;
}
