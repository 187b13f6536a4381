/*
 * Describes one ad slot configuration sent by the server, with nearly every field a String, and
 * lists the int codes for ad types and display positions. ADConfigs keeps a list of these beans
 * and matches them by ad_position, ad_type and is_close. getAdName turns a type id into a display
 * name from an app string-array resource, building the lookup table once in a static map. clone
 * gives a shallow copy, so a caller can change top-level fields without touching the shared
 * instance.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing Cloneable is what lets super.clone() in clone() copy the object instead of
 * throwing.
 */
public class ADConfigBean implements Cloneable{
    public String id;   // 广告配置id (弹窗,插屏)
    /**
     * A String while the TYPE_ constants are ints, so comparing them needs a conversion; for
     * example, String.valueOf(TYPE_KUAIYOU) is "20".
     */
    public String ad_type;  // (首页打底广告)1：开屏广告,2：插屏广告,3.自有信息流广告,4.服务端接入广点通广告无自有参数,5.服务端接入360广告无自有参数 6.服务端接入inmobi广告,无参数 7.服务端接入ADHUB广告 无参数 8.服务端接入到友到广告无参数,9服务端接入到今日头条广告,无参数,10 : 点开接入到罗米广告（在app_id和app_name,app_type填入到罗米的参数）11:点开接入到博训明广告（在app_id和app_name,app_type填入到博训明的参数） 12:点开接入到百度广告，在app_id和app_name,app_type填入到百度的参数API
    public String ad_position;//（广告位置)广告位置，当信息流广告不填时，首页banner可不填
    public String ad_position_name;//广告位置名称
    /**
     * ADConfigs.showAD treats only "1" as closed; any other value, including null, counts as open.
     */
    public String is_close; //广告关闭状态，0：广告打开
    public String app_id;//服务端接入广告时,广点通表示广点通appid
    public String title;//广告标题
    public String creator;//（创建人）
    public String editor;//（编辑人）
    public String createtime;
    public String edittime;//（编辑时间）
    public String channel_id;//广告渠道号，默认为空
    public String app_name;//广点通广告Appid (广点通AppId)
    public String app_type;//广点通代码位 （广点通appId），信否流广告填信息流广告位
    public String ad_image_url;//广告图片
    public String ad_image_jump;//广告点击后的跳转
    public String ad_position_id;//广告广点通广告位(广点通AdId)
    public String second_ad_type; //第二旋转广告类型(首页打底广告生效，目前值为3)
    public String second_ad_position_id;//第二旋转广告位(可以为自有信息流id，可以为广点通id。自有尧广告，参考ad_position_id参数)
    public String description;//（描述）
    public String is_jump_wx_client;//（是否跳转到微信客戶端)
    public String third_ad_type;//第三旋转广告类型,目前值为10
    public String third_ad_position_id;//第三旋转广告广点通广告位(可以为自有信息流id，可以为广点通id。自有尧广告，参考ad_position_id参数)
    public List<AdType> ad_type_lists;
    /**
     * An int, so a missing value parses as 0, the no-style case in its own list.
     */
    public int adStyle;//广告样式,0无样式,1倒计时上缩放,2倒计时上不缩放,3倒计时下缩放,4倒计时下不缩放

    public String adExtra;//广告扩展的额外信息
    public String adTypeName;//广告类型,1穿山甲,2广点通,3百度,4快优,5优酷

    /**
     * Type codes run from 1 to 23, and no constant uses 14.
     */
    public static final int TYPE_MSY = 1;//mssdk
    public static final int TYPE_API = 2;//信息流API广告
    public static final int TYPE_OWN = 3;//自有信息流广告
    public static final int TYPE_GDT = 4;//接入广点通广告无自有参数
    public static final int TYPE_360 = 5;//接入360广告无自有参数
    public static final int TYPE_INMOBI = 6;//接入inmobi广告无自有参数
    public static final int TYPE_ADHUB = 7;//广告HUB
    public static final int TYPE_DAOYOUDAO = 8;//接入到友到广告无参数
    public static final int TYPE_TODAYNEWS = 9;//接入到今日头条广告无参数

    public static final int TYPE_LUOMI = 10;//接入到罗米广告，启动sdk
    public static final int TYPE_BXM = 11;//博训明广告，信息妙广告位
    public static final int TYPE_BAIDU = 12;//百度广告，原生信息流广告
    public static final int TYPE_DIANKAI = 13;//接入到点开广告
    public static final int TYPE_XINYI = 15;// 新意广告,原生信息流
    public static final int TYPE_HONGDIAN = 16;// 红点广告
    public static final int TYPE_TODAYNEWS_SELF_RENDER = 17;// 接入到今日头条自渲染广告
    public static final int TYPE_GDT_VERTICAL_DRAWING = 18;// 竖版大图
    public static final int TYPE_TODAYNEWS_SELF_RENDER_VERTICAL = 19;//接入到今日头条自渲染广告 ------- 竖版
    public static final int TYPE_KUAIYOU = 20;// 快优广告
    public static final int TYPE_SOUGOU = 21;// 搜狗广告
    public static final int TYPE_TUIA = 22;// tuiA推啊广告
    public static final int TYPE_KUAISHOU = 23;// 快手广告
    // 展示位置
    public static final int POSITION_SPLASH = 101;  //"开屏广告"
    /**
     * ADConfigs.showAD takes the position as a String, so convert these codes first; for example,
     * String.valueOf(POSITION_SHELF_TOP_BANNER_SJ_0) gives "102".
     */
    public static final int POSITION_SHELF_TOP_BANNER_SJ_0 = 102;  //"书架顶部大banner"
    public static final int POSITION_BIANJIHAOSHU_SJ_1 = 103;  //"编辑好书单条"
    public static final int POSITION_BIANJIHAOSHU_SJ_2 = 104;  //"编辑好书2条"
    /**
     * The sequence skips from 104 to 106, and no constant here uses 105.
     */
    public static final int POSITION_BOOK_DETAIL_SJXQ_1 = 106;  // 书架相关1条（书籍详情页底部1条）
    public static final int POSITION_BOOK_READER_BOTTOM = 107;  //阅读器底部banner
    public static final int POSITION_SEARCH_TOP = 108;//搜索页面顶部
    public static final int POSITION_READER_BETWEEN_CHAPTER_5 = 109; //  ---------------深度阅读(3,6,9,12)章
    public static final int POSITION_BOOK_READER_BOTTOM_5 = 110; // ---------------深度阅读(3,6,9,12)章
    public static final int POSITION_READER_BETWEEN_CHAPTER = 111; //中部弹窗
    public static final int POSITION_CHARGE_LOCK_SCREEN = 112; //  每日锁屏广告
    public static final int POSITION_SIGN_IN = 113; // 签到界面广告

    public static final int POSITION_SPACE_TIME_SPLASH = 114; // 定时开屏广告（空闲时候打开app  1小时以上）
    public static final int POSITION_READER_DIALOG_VIDEO = 115; // 激励阅读弹窗视频
    public static final int POSITION_SHAKE_FEED = 116; // 摇一摇信息流
    public static final int POSITION_DOWNLOAD_BANNER = 117; // 下载页面广告banner
    public static final int POSITION_ENCASHMENT_VIDEO = 118; // 提现每日视频
    public static final int POSITION_WEB_SEARCH_BANNER = 119; // 外部搜索
    public static final int POSITION_TASK_VIDEO = 120; // 每日任务视频
    public static final int POSITION_RECOMMEND_EXPRESS1 = 121; // 推荐页信息流底部第一条广告
    public static final int POSITION_BENZHOUZHUDAO_EXPRESS = 122; // 本周主导(第三屏)信息流底部第一条广告
    public static final int POSITION_RECOMMEND_BOOK_LIST_EXPRESS = 123; // 推荐好书单信息流底部第一条广告
    public static final int POSITION_SELECTED_CLASSIFY_EXPRESS = 124; // 精选分类信息流底部第一条广告
    public static final int POSITION_WANRENZHIXUAN_EXPRESS = 125; // 全站热门信息流底部第一条广告
    public static final int POSITION_USER_CLASSIFY_EXPRESS = 126; // 用户品类信息流底部第一条广告
    public static final int POSITION_READER_FREE_AD_VIDEO = 127; // 阅读器看广告免费阅读视频
    public static final int POSITION_READER_TWO_PAGE = 128; // 二段阅读页
    public static final int POSITION_READER_PAGE_END = 129; // 阅读页尾
    /**
     * Value 130 is taken by POSITION_READER_KEY, declared further down, so new position codes must
     * avoid it as well.
     */
    public static final int POSITION_READER_FULL_SCREEN = 131; // 阅读页全屏插屏广告
    public static final int POSITION_READER_LISTENER_VIDEO = 132; // 听书每日福利视频
    public static final int POSITION_READER_PAGE_INDEPENDENT_AD = 133; // 积分阅读页独立广告位
    /**
     * These three and INFORMATION_DETAIL_BOTTOM_BANNER drop the POSITION_ prefix but follow the
     * same numbering.
     */
    public static final int AUDIO_DETAIL_COVER_AD = 134; // 听书详情封面广告位
    public static final int FIND_INFORMATION_LIST_IMG_TXT = 135; // 发现页资讯列表广告
    public static final int FIND_RECOMMEND_LIST_IMG_TXT = 136; // 发现页推荐列表广告
    public static final int INFORMATION_DETAIL_BOTTOM_BANNER = 137; // 资讯详情页底部banner广告
    public static final int POSITION_RECOMMENDED_IN_THE_PAST = 138; //推荐过去已看推荐页面 顶部广告位
    public static final int POSITION_SHELF_BOTTOM_AD_ICON = 139; //书架底部广告icon位置
    public static final int POSITION_VIDEO_BACKUP_INFORMATION_AD = 140;// 视频备用信息流广告
    public static final int POSITION_BOOK_COVER_AD_OF_SOUND_NOVEL = 141;// 有声小说书籍封面广告

    public static final int POSITION_UNLOCK_OF_SOUND_NOVEL = 142;// 有声小说付费解锁

    public static final int POSITION_REWARD_VIDEO_FOR_EXTRA_REWARD = 143;// 听书时长额外奖励视频

    /**
     * A new position needs an unused value, because two slots sharing a code would match the same
     * configuration in showAD.
     */
    public static final int POSITION_RECEIVED_REWARD_INFORMATION_AD = 144;// 领取奖励信息流广告

    // 每日引导广告位
    public static final int POSITION_READER_KEY = 130;

    /**
     * Maps type id to display name; it stays null until the first getAdName call builds it and is
     * never rebuilt after that.
     */
    private static Map<String, String> sMap;

    /**
     * Returns the display name for a type id, or null when the id has no entry; for example, an
     * entry "4,Name" makes getAdName("4") return "Name".
     */
    public static String getAdName(String adTypeId) {
        if (sMap == null) {
            sMap = new HashMap<>();
            // Reads the resource through Xutils.getContext(), so the first call needs that to
            // return a usable context.
            String[] strings = Xutils.getContext().getResources().getStringArray(R.array.ad_name);
            for (String str : strings) {
                // Splits on every comma, so "4,Name,x" keeps "Name" and drops "x", and a name that
                // contains a comma is cut short.
                String[] parts = str.split(",");
                // 只收录 "id,名称" 格式的条目
                if (parts.length >= 2) {
                    String adName = parts[1];
                    String adId = parts[0];
                    // A repeated id overwrites the earlier name, so the last entry in the array
                    // wins.
                    sMap.put(adId, adName);
                }
            }
        }
        return sMap.get(adTypeId);
    }

    /**
     * Leaves out ad_position_name, third_ad_type, third_ad_position_id, adStyle, adExtra and
     * adTypeName, so log output does not show them.
     */
    @Override
    public String toString() {
        return "ADConfigBean{" +
                "id='" + id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_position='" + ad_position + '\'' +
                ", is_close='" + is_close + '\'' +
                ", app_id='" + app_id + '\'' +
                ", title='" + title + '\'' +
                ", creator='" + creator + '\'' +
                ", editor='" + editor + '\'' +
                ", createtime='" + createtime + '\'' +
                ", edittime='" + edittime + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app_type='" + app_type + '\'' +
                ", ad_image_url='" + ad_image_url + '\'' +
                ", ad_image_jump='" + ad_image_jump + '\'' +
                ", ad_position_id='" + ad_position_id + '\'' +
                ", second_ad_type='" + second_ad_type + '\'' +
                ", second_ad_position_id='" + second_ad_position_id + '\'' +
                ", description='" + description + '\'' +
                ", is_jump_wx_client='" + is_jump_wx_client + '\'' +
                ", ad_type_lists=" + ad_type_lists +
                '}';
    }

    /**
     * Object.clone copies each field value, so the clone shares the ad_type_lists reference and
     * changes to that list affect both objects.
     */
    @Override
    public ADConfigBean clone() {
        try {
            return (ADConfigBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone() throws, which Object.clone does not do for a Cloneable
        // class; if it were reached, the caller would get this same instance instead of a copy.
        return this;
    }
}
