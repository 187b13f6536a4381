package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class GainDetail {
    /**
     * "id": 1,
     * "title": "标题",          标题
     * "img_url": "xxx.png",    图片URL
     * "rule": xxx,             领取规则
     * "content": “简介”,       简介
     * "bean_num": 100000,      所需金豆数
     * "end_time":,             截止时间 : 时间戳
     * "status": 0,             0未领取 1已领取 2已结束
     * "order_id": 12,          订单id  领取之后才会有值
     * "order_num": “201806” ,  订单号 领取之后才会有值
     * "order_time":            领取时间 格式: 2018-06-01 12:00
     */
    public String id;
    public String user_id;
    public String end_time;
    public String content;
    public String status;
    public String order_time;
    public String title;
    public String img_url;
    public String order_id;
    public String order_num;
    public String rule;
    public String bean_num;
}
