/*
 * Pairs a favorites id and title with an int type tag.
 */
package com.renmelio.ecommerce.bean;

public class FreeBuyClassifyBean {
    public String favorites_id;
    public String favorites_title;

    // 标识传值商品名类型
    public int type;
}
