package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class GainBean {
    /**
     * "id":                            
     * "type_id":                       周期型ID 1周 2月 3年
     * "gift_id":                       礼品ID
     * "img_url":                       图片信息
     * "title":                         礼品信息
     * "status":                        0待发货 1已发货 2已收货
     * "card_id":                       卡券ID
     * "money":                         礼品市售原价
     * "sale_money":                    礼品市售现价
     * "name":                          收货人姓名
     * "phone":                         收货人手机
     * "address":                       收货人地址
     * "prize":                         奖项
     * "jump_url":                      跳转地址
     * "country":                       国家
     * "end_time":                      兑换截止时间 格式:2018-10-12 12:00
     */
    public String id;
    public String type_id;
    public String img_url;
    public String address;
    public String sale_money;
    public String name;
    public String prize;
    public String status;
    public String title;
    public String phone;
    public String card_id;
    public String jump_url;
    public String end_time;
    public String money;
    public String gift_id;
    public String country;
}
