/*
 * Plain record of one payment option with prices, fees, images, timing and audit fields;
 * PayConfigResult groups these into lists.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class PayConfig
{
    public String app_id;
    public String app_name;
    public String app_type;
    public String coin;
    public String createtime;
    public String creator;
    public String day;
    public String editor;
    public String edittime;
    public String give_fee;
    public String id;
    public String img_url;
    public String img_url_default;
    public String img_url_selected;
    public String is_delete;
    public String is_first_pay;
    public String is_online;
    /**
     * The only int field. Every price, fee, flag and date here is a string and must be parsed
     * before any arithmetic.
     */
    public int is_selected;
    public String original_price;
    public String pay_day;
    public String pay_fee;
    public String pay_method;
    public String pay_rate;
    public String pay_title;
    public String pay_type;
    public String public_url;
    public String sort;
    public String start_time;
    public String tea_key;
    public String total_fee;
    public String virtual_currency_give;

    public PayConfig() {}
}
