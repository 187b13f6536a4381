/*
 * Bundles address, goods, attribute and quantity values, all as Strings.
 */
package com.renmelio.ecommerce.bean;

public class GoodsOrderRequestParams {
    public String address_id; // 地址id

    public String goods_attr_id;
    public String goods_id;
    public String goods_number;
}
