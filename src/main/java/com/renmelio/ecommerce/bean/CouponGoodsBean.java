/*
 * Holds one coupon-carrying goods listing as public fields. Every value, including counts, prices,
 * rates and start and end times, is a String, so callers must parse them before doing arithmetic
 * or comparisons.
 */
package com.renmelio.ecommerce.bean;

import java.util.List;

public class CouponGoodsBean {
    public String coupon_info;
    public String coupon_click_url;
    public String coupon_total_count;
    public String num_iid;
    public String title;
    public String pict_url;
    public String shop_title;
    public String seller_id;
    public String volume;
    public String provcity;
    public String category;
    public String coupon_remain_count;
    public String zk_final_price_wap;
    public String event_end_time;
    public String type;
    public String coupon_start_time;
    public String status;
    public String free_shipment;
    public String item_url;
    public String tk_rate;
    public String coupon_price;
    public String zk_final_price;
    public String user_type;
    public String event_start_time;
    public String reserve_price;
    public String nick;
    public String coupon_end_time;
    /**
     * No field here has an initializer, so this list stays null until something assigns it.
     */
    public List<String> small_images;
}
