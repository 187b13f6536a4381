/*
 * Holds one ad slot configuration from the server list, alongside integer codes for slot positions
 * and ad sources. Every data field is a String, so the codes below only compare with them in text
 * form; ADConfigs matches ad_position against a caller-supplied string and filters on ad_type as
 * text.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.retrofit;

/**
 * 广告配置
 */
public class ADConfigBean{
    /**开屏广告*/
    public static final int POSITION_SPLASH = 1;
    /**书架顶部banner广告*/
    public static final int POSITION_SHELF_TOP_BANNER_SJ_0 = 2;
    /**书架编辑好书*/
    public static final int POSITION_BIANJIHAOSHU_SJ_1 = 3;
    /**
     * Some slots take several consecutive codes that share the description above the first of
     * them.
     */
    public static final int POSITION_BIANJIHAOSHU_SJ_2 = 4;
    public static final int POSITION_BIANJIHAOSHU_SJ_3 = 5;
    /**精选模块精选好书专区*/
    public static final int POSITION_JINGXUANHAOSHU_BOTTOM_JX_1 = 6;
    /**精选模块中级优惠专区*/
    public static final int POSITION_ZHONGJIYOUHUO_JX_2 = 7;
    public static final int POSITION_ZHONGJIYOUHUO_JX_3 = 8;
    public static final int POSITION_ZHONGJIYOUHUO_JX_4 = 9;
    /**精选模块本周强广告位*/
    public static final int POSITION_BENZHOUQIANGGUANGGAO_JX_5 = 10;
    /**精选模块全站偏长底部*/
    public static final int POSITION_QUANZHANCHANGDU_BOTTOM_JX_6 = 11;
    /**精选模块新书强相关广告*/
    public static final int POSITION_XINSHUQIANGXIANGUANGGAO_JX_7 = 12;
    public static final int POSITION_XINSHUQIANGXIANGUANGGAO_JX_8 = 13;
    /**男生专区本周热搜*/
    public static final int POSITION_MALE_BENZHOURESOU_MP_1 = 14;
    public static final int POSITION_MALE_BENZHOURESOU_MP_2 = 15;
    /**男生专区完结精品*/
    public static final int POSITION_MALE_WANJIEJINGPING_BOTTOM_MP_3 = 16;
    /**男生专区私人定制*/
    public static final int POSITION_MALE_SIRENDINGZHI_MP_4 = 17;
    /**男生专区都市生活底部*/
    public static final int POSITION_MALE_DUSHISHENGHUO_BOTTOM_MP_5 = 18;
    /**男生专区灵异推理*/
    public static final int POSITION_MALE_LINGYITUILI_MP_6 = 19;
    /**女生专区本周热搜*/
    public static final int POSITION_FEMALE_BENZHOURESOU_NP_1 = 20;
    public static final int POSITION_FEMALE_BENZHOURESOU_NP_2 = 21;
    /**女生专区全本底部*/
    public static final int POSITION_FEMALE_QUANBEN_BOTTOM_NP_3 = 22;
    /**女生专区精品*/
    public static final int POSITION_FEMALE_JINGDIAN_NP_4 = 23;
    /**女生专区宫围情仇*/
    public static final int POSITION_FEMALE_GONGWEIQINGCHOU_NP_5 = 24;
    /**女生专区架空历史*/
    public static final int POSITION_FEMALE_JIAKONGLISHI_NP_6 = 25;
    /**电子专题底部*/
    public static final int POSITION_TOPIC_BOTTOM_ZT_0 = 26;
    public static final int POSITION_TOPIC_BOTTOM_ZT_1 = 27;
    /**书籍详情底部广告*/
    public static final int POSITION_BOOK_DETAIL_SJXQ_1 = 28;
    /**书籍阅读界面*/
    public static final int POSITION_BOOK_READER_BOTTOM = 29;
    /**
     * Codes are not in declaration order: 32 sits here beside 29, while 30, 31 and 33 follow
     * below.
     */
    public static final int POSITION_BOOK_READER_BOTTOM_5 = 32;
    /**搜索界面顶部*/
    public static final int POSITION_SEARCH_TOP = 30;
    /**阅读界面章节间隙*/
    public static final int POSITION_READER_BETWEEN_CHAPTER_5 = 31;
    /**目录界面*/
    public static final int POSITION_READER_BETWEEN_CHAPTER = 33;

    //广生银通嘟加省适配类型
    public static final int TYPE_MSY = 1;
    //API广告
    public static final int TYPE_API = 2;
    //嘟加省自营
    public static final int TYPE_OWN = 3;
    //广点通
    public static final int TYPE_GDT = 4;
    //360
    public static final int TYPE_360 = 5;
    //inmobi
    public static final int TYPE_INMOBI = 6;
    //adhub
    public static final int TYPE_ADHUB = 7;
    //道游道
    public static final int TYPE_DAOYOUDAO = 8;

    /**
     * All fields stay null unless deserialization fills them; showAD reads only ad_position,
     * ad_type and is_close.
     */
    public String id;
    public String edittime;
    public String editor;
    public String createtime;
    public String creator;
    public String app_name;
    public String app_id;
    public String title;
    public String description;
    public String app_type;
    public String ad_position;
    public String ad_type;
    public String second_ad_type;
    public String ad_position_id;
    public String second_ad_position_id;
    public String channel_id;
    public String ad_image_url;
    public String ad_image_jump;
    /**
     * Exactly the text "1" marks the slot as closed, and showAD then returns null for that
     * position; any other value, including null, leaves it open.
     */
    public String is_close;

}
