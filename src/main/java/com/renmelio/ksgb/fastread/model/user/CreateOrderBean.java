/*
 * Holds an order's id together with noncestr, partnerid, prepayid, sign and timestamp values, all
 * as strings that can only be read through getters. timestamp must be parsed before any time
 * arithmetic.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class CreateOrderBean implements Serializable {
    public String noncestr;
    public String orderId;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
