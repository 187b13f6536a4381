/*
 * Plain result holder with a VIP status flag and commission info text.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * 金豆购买VIP会员返回的结果
 */
public class GoldBeanEvent {

    public boolean is_vip;
    public String vip_commission_info;
}
