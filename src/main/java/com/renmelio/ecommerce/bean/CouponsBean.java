/*
 * Holds one coupon record as public String fields, so its value and times need parsing before use.
 */
package com.renmelio.ecommerce.bean;

public class CouponsBean {

    public String coupons_id;
    public String user_id;
    public String coupons_value;
    public String status;
    public String coupons_no;
    public String add_time;
    public String end_time;
    public String use_time;

}
