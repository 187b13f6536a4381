/*
 * Plain record of one coupon card; sale_money is the only numeric field, while money and all the
 * others stay strings.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class CouponsBean
{
    public String card_id;
    public String card_type;
    public String end_time;
    public String id;
    public String img_url;
    public String money;
    public String prize;
    public float sale_money;
    public String status;
    public String title;
    public String type_id;

    public CouponsBean() {}
}
