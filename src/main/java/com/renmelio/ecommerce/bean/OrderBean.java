/*
 * Holds one order with its consignee address, shipping details, amounts, goods lines and coupons,
 * mostly as Strings.
 */
package com.renmelio.ecommerce.bean;

import java.util.List;

public class OrderBean {
    /**
     * Of the status fields, only composite_status is an int, so it is the one these constants can
     * be compared with directly. The codes run 1000 to 1004 in a row, with after-sales set apart
     * at 2100, so a range check over 1000 to 1004 leaves it out.
     */
    public static final int STATUS_WAIT_FOR_PAYMENT = 1000;//待付款
    public static final int STATUS_WAIT_FOR_DELIVERING = 1001;//待发货
    public static final int STATUS_DELIVERED = 1002;//待收货
    public static final int STATUS_COMPLETED = 1003;//完成
    public static final int STATUS_CLOSED = 1004;//关闭
    public static final int STATUS_AFTER_MARKET = 2100;//售后

    public String order_id;
    public String order_sn;
    public String order_status;
    public String shipping_status;
    public String pay_status;
    public String consignee;
    public String country;
    public String province;
    public String city;
    public String district;
    public String province_info;
    public String city_info;
    public String district_info;
    public String country_info;
    public String address;
    public String zipcode;
    public String tel;
    public String mobile;
    public String email;
    public String best_time;
    public String is_default;
    public String shipping_name;
    public String shipping_no;
    public String order_amount;
    public String add_time;
    public String pay_beans;
    public int composite_status;
    public String composite_status_name;
    public String goods_amount;
    /**
     * A single coupon id String, while coupons_info below holds a list of full coupon records.
     */
    public String coupons_id;
    public String shipping_fee;
    public String payment_time;
    /**
     * Each goods line reuses GoodsBean, whose attributes use its own nested attribute type.
     */
    public List<GoodsBean> goods_info;
    public List<CouponsBean> coupons_info;
}
