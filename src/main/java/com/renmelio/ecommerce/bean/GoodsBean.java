/*
 * Holds one goods line tied to an order id, keeping quantities, prices and flags as Strings along
 * with its attributes and their ids.
 */
package com.renmelio.ecommerce.bean;

import java.util.List;

public class GoodsBean {
    public String rec_id;
    public String order_id;
    public String goods_id;
    public String goods_name;
    public String goods_sn;
    public String goods_number;
    public String goods_price;
    public String market_price;
    public String extension_code;
    public String product_id;
    public String send_number;
    public String is_real;
    public String parent_id;
    public String is_gift;
    public String pay_beans;
    public String real_price;
    public String discount_fee;
    public String cover_url;
    /**
     * Inside this class, this name refers to the nested GoodsAttrBean below, not the top-level
     * class of the same name in this package.
     */
    public List<GoodsAttrBean> goods_attr;
    public List<String> goods_attr_id;

    public static class GoodsAttrBean {
        public String goods_id;
        public String attr_id;
        public String attr_name;
        public String attr_value;
        public String goods_attr_id;
    }
}
