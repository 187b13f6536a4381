/*
 * Carries only the order id, as a String.
 */
package com.renmelio.ecommerce.bean;

public class GoodsOrderInfo {
    public String order_id;
}
