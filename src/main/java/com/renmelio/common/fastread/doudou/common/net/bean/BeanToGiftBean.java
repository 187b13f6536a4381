/*
 * Public-field data holder with no methods or logic; every field is a String except end_time,
 * which is a long that the inline comment gives in seconds.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

public class BeanToGiftBean {

    public String id;
    public String type_id;
    public String title;// 商品标题
    public String bean_num;
    public String app_id;
    public String inventory_num;//  库存
    public String status;
    public String icon;
    public String img_url;// 图片地址
    public String yuanjia;
    public long end_time;// 截止时间（秒）
    public String card_id;
    public String money;// 原价（元）
    public String sale_money;// 售价（元）
    public String sortorder;// 商品排序
}
