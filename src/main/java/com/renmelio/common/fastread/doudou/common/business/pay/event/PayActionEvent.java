/*
 * Outcome of one payment: the way used (a PAYMENT value), whether it succeeded, and the error code
 * and text.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.event;

/**
 * 充值行为的事件
 */

public class PayActionEvent {
    public int payment;//支付方式
    public boolean isSuccess;//是否成功
    public int errCode;//错误码
    public String errDesc;//错误描述
    public String mark;

    public static final int FINISH_PAGE = 8188889;


    public interface PAYMENT {
        int WEI_XIN = 1;//微信充值
        int ZHI_FU_BAO = 2;//支付宝
    }
}
