package com.renmelio.ksgb.fastread.module.pay.bean;

/**
 * A WeChat Pay order, the fields of a PayReq.
 */
public class WxOrderBean {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public long timeStamp;
    public String sign;
}
