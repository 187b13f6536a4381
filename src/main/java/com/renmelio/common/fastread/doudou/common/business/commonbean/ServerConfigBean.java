package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * Plain holder for server config values. The numeric counts and times are Strings here, so parse
 * them before comparing or doing arithmetic.
 */
public class ServerConfigBean {

    /**
     * Which page opens first: 1 is the shelf, 2 is FIRST_ENTRT_BOOKCITY.
     */
    public static final int FIRST_ENTRY_SHELF = 1;
    public static final int FIRST_ENTRT_BOOKCITY = 2;
    //内部环境
    public static final int INTERNAL = 1;
    //外部网络环境
    public static final int INTERNAL_NET = 2;

    public String auto_read_num;//自动阅读模式-自动阅读时间
    public String auto_read_chapter_unlock_num;//自动阅读模式-触发配置章节次数
    public String ad_chapter_unlock_num;
    /**
     * Starts as "chapter", so a missing value leaves chapter mode in effect.
     */
    public String ad_pattern = "chapter";//广告模式-chapter章节模式 time 自然时间模式
    public String auto_read_pattern = "chapter";//自动阅读模式 chapter章节模式  time 自然时间模式
    public String wechat;//公众号名称
    public String app_id;
    public String id;
    public String search;//搜索关键词
    public String new_book;//新书入库关键词
    public String qq;//qq群名称
    public String app_version;
    public int read_bottom_banner_ad_second = 30;//阅读页底部banner广告秒数
    /**
     * Held as a String, so the -1 and 0 codes in the note must be parsed before comparing.
     */
    public String read_page_ad_num;//阅读页广告次数  -1次数达到上限  0无广告   ]1 广告每章次数
    public String read_page_full_screen_ad_num;//阅读页全屏广告
    public String read_page_chapter_end_ad_num;//阅读页章末广告
    public String free_ad_num;//兑换免广告时间
    public String bookcase_hlxs;//书架活结小说
    public String user_protocol;//用户协议
    public String privacy_policy;//隐私政策
    public String ad_read_sleep_time;//广告模式  间隔阅读  单位是分钟
    public String lottery_h5_link;
    /**
     * Counted in hours. Multiply by 3,600,000 for milliseconds, e.g. 2 hours gives 7,200,000 ms.
     */
    public long ad_cache_expire_time;//章节缓存过期时间 小时为单位
    public String vip_category_id;//vip分类id
    public String bookcity_xsqd_icon;//小说多点图标
    public String bookcity_ysxs_icon;//有声小说图标
    public String enter_page;
    public String splash_home_ad_seconds;
    /**
     * Starts at 0, so no wait applies unless a value is assigned.
     */
    public int every5_chapter_ad_seconds = 0;//默认主动等待时间为0
    public int article;
    public int buy_vip;
    public int guide_user_type;//1-> 老用户,2->新用户
    public int game;
    public String sound_book;//1 => 当前是有声书
    public String coupon_category_id;//新代金券分类id
    public String beans_category_id;//新书豆分类id
    public int read_page_independent_ad_num;//独立广告次数
    public int game_lbbq;
    public int recommand_bookcitye_end;

    /**
     * 听书相关
     */
    public String listen_pattern = "chapter";
    public String listen_chapter_unlock_num;
    public String listen_book_ad_ad_num;
}
