package com.renmelio.common.fastread.doudou.common.business.pay.bean;

/**
 * A WeChat order: the fields of the PayReq.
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
