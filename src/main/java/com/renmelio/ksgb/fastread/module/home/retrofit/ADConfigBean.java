/*
 * Plain data holder for one ad configuration entry, as returned by the ad list endpoint and cached
 * on disk, with every field kept as a String. The TYPE_ and POSITION_ constants are ints, so code
 * comparing them with ad_type or ad_position has to convert them first, as ADConfigs.showAD does
 * with String.valueOf.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

public class ADConfigBean {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MSY = 1;
    public static final int TYPE_API = 2;
    public static final int TYPE_OWN = 3;
    public static final int TYPE_GDT = 4; // 广点通广告

    public static final int POSITION_SPLASH = 1; // 闪屏页
    public static final int POSITION_JX_IN = 2; // 精选广告插入
    public static final int POSITION_PURCHASE = 3; // 充值页面
    public static final int POSITION_COLLECTION = 4;
    public static final int POSITION_SELECTION_TL = 5;
    public static final int POSITION_READER_BANNER = 6; // 阅读器横幅
    public static final int POSITION_SHELF_BANNER = 7; // 书架横幅
    public static final int POSITION_COLLECTION_BANNER = 8;
    public static final int POSITION_DETAIL_BANNER = 9; // 详情页横幅
    public static final int POSITION_READER_BETWEEN_CHAPTER = 10; // 章节间隔广告

    public String id;

    /**
     * Compared as a string with the requested position in ADConfigs.showAD.
     */
    public String ad_position;

    /**
     * ADConfigs.showAD skips entries whose value is "1" or "2".
     */
    public String ad_type;

    public String app_id;

    public String channel_id;

    public String app_name;

    public String app_type;

    public String title;

    public String ad_image_url;

    public String ad_image_jump;

    /**
     * A value of "1" makes ADConfigs.showAD return null for that position.
     */
    public String is_close;

    public String creator;

    public String createtime;

    public String editor;

    public String edittime;
}
