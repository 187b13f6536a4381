package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class GiftDetail {
    /**
     * id : 3
     * app_id : test_app
     * title : 标题
     * rule : 说明
     * content : 简介
     * icon :
     * img_url :
     * sortorder : 0
     * is_delete : 0
     * create_time : 1535527005
     * up_time : 0
     * edit_time : 1535587751
     * is_up : 1
     * bean_num : 0
     * type_id : 3
     * inventory_num : 12
     * card_id : 533986207
     * end_time : 1535653719
     * prize : 12
     */

    public String id;//商品ID
    public String title;//标题
    public String img_url;//图片
    public String rule;//说明
    public String bean_num;//金豆
    public String type_id;//周期
    public String content;//简介
    public String inventory_num;//库存
    public String app_id;//应用id
    public String is_delete;//是否删除
    public String edit_time;//编辑时间
    public String prize;
    public long daojishi;
    public String up_time;//上架时间
    public long end_time;//下架时间


    public String is_up;//是否上架
    public String card_id;//卡券id
    public String sortorder;//是否排序
    public String create_time;
    public String icon;
}
