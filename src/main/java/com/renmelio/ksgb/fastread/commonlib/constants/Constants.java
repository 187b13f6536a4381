/*
 * Holds shared constants: preference file names and keys, jump-type and login-state codes, server
 * result codes, payment types, ad states, first-launch markers and task identifiers. Fields
 * declared in the interface and in TASK_SIGN are implicitly public static final, and primitive and
 * String values are copied into callers at compile time. Several fields in the nested classes lack
 * final, so code can reassign them at runtime and every reader sees the change.
 */
package com.renmelio.ksgb.fastread.commonlib.constants;

public interface Constants {

    //作用域中心位置(中点),这里用intmax
    int CENTER = Integer.MAX_VALUE;

    int DOWNLOAD_FAILINFO_DEFAULT_LENGTH = 4;

    //跳转类型为阅读器指阅读器
    int JUMP_TYPE_READER = 1;

    //跳转类型为阅读器指H5
    int JUMP_TYPE_H5 = 2;

    //跳转类型为阅读器指无
    int JUMP_TYPE_NONE = 3;

    //跳转类型为阅读器指书籍详情
    int JUMP_TYPE_BOOK_DETAIL = 4;

    //跳转类型为签到
    int JUMP_TYPE_SIGN = 5;

    /**
     * 是否是生产配置
     */
    boolean PRODUCE_CONFIG = true;


    /**
     * 本地文件名
     */
    String SP_NAME = "config";

    /**
     * A separate preference file from SP_NAME ("config"). Two names with the same string would
     * share one file.
     */
    String SP_READ_NAME = "config_read_progress";

    String SP_MESSAGE = "message";

    /**
     * 用户相关常量
     */

    String REGISTER_DEVICE_ID = "register_device_id";
    //验证码的过期时间 s
    long VALIDATION_EXPIRE_TIME = 60;
    //新手引导标记
    String IS_READER_GUIDE = "is_reader_guide";
    /**
     * Values are stored keys: changing one means flags saved under the old string read as absent.
     */
    String IS_COMMENTS_GUIDE_READER = "is_comments_guide_Reader";
    String IS_WEB_SEARCH_GUIDE = "is_web_search_guide";
    //任务列表存储key
    String APP_TASK_LIST = "app_task_list";

    String IS_READ = "is_read";

    /**
     * QQ登录type标识
     */
    String TYPE_LOGIN_BY_QQ = "QQ";

    /**
     * sina登录type标识
     */
    String TYPE_LOGIN_BY_SINA = "WEIBO";

    /**
     * 广告配置
     */
    String AD_CONFIG = "adConfig";

    /**
     * 是否绑定手机号
     */
    String USER_BIND_PHONE = "user_bind_phone";

    /**
     * 性别label用
     */
    String TYPE_MALE = "1";

    /**
     * Gender codes are strings ("1", "2", "0" for secret), so compare them with equals, not ==.
     */
    String TYPE_FEMALE = "2";

    String TYPE_SECRET = "0";

    /**
     * Stored key strings. Renaming a value loses data saved under the old key.
     */
    String USER_ID = "user_id";
    String NICK_NAME = "nick_name";
    String LOGIN_TYPE = "third_login_type";
    String HEADER_IMG = "header_img";
    //交易信息
    String PAY_INFO = "pay_info";

    /**
     * 开发调试使用
     */
    final class LogSwitch {
        /**
         * Starts false because PRODUCE_CONFIG is true. It is not final, so it can be switched at
         * runtime, and its value is fixed when LogSwitch first loads.
         */
        public static boolean sSwitchLog = !PRODUCE_CONFIG;
    }

    /**
     * 全局返回码定义
     */
    final class ErrCode {
        //网络异常
        public static final int NetErr = -1;
        //链接异常
        public static final int Offline = 21021;
        //未登录
        public static final int NoLogin = -2;
        //未知异常
        public static final int UnknowErr = -100;
        //购买阅读
        public static final int BuyToRead = 91000;
        //普通请求成功
        public static final int SUCCESS = 0;
        //账户金额不足
        public static final int InsufficientBalance = 70100;
        //写入订单出错
        public static final int FailToWriteOrder = 70101;
        //扣款失败
        public static final int FailToConsumeByBalance = 70102;
        //扣款失败
        public static final int FailToConsume = 70103;
        /**
         * The only small positive code here. It is distinct from SUCCESS (0) and from the negative
         * client-side codes.
         */
        public static final int TXT_IMPORT = 10;
        //没数据
        public static final int NoData = -11282;
    }

    /**
     * 用户登录状态
     */
    final class LoginState {
        //游客
        public static final int TYPE_NO_LOGIN = 0;
        //有账号
        public static final int TYPE_HAS_LOGIN = 1;
    }

    /**
     * 支付方式
     */
    final class PayType {
        //微信支付
        public static final int TYPE_WX = 5;
        //支付宝支付
        public static final int TYPE_ALI = 6;
    }

    /**
     * Not final, so these are read at runtime rather than inlined, and any assignment changes the
     * meaning of a status for every reader.
     */
    final class AdStatus {
        /**
         * 广告展示
         */
        public static int AD_OPEN = 0;
        /**
         * 广告无间隔关闭
         */
        public static int AD_CLOSE = 1;
        /**
         * 广告间隔关闭
         */
        public static int AD_EXPIRE = 2;
        /**
         * 广告永久关闭
         */
        public static int AD_FOREVER_CLOSE = 3;
    }

    final class ReadClassify {
        /**
         * The order is not numeric: install is "1", upgrade is "0" and not-first-launch is "2".
         */
        public final static String FIRST_LAUNCH_YES_INSTALL = "1";//安装
        public final static String FIRST_LAUNCH_YES_UPGRADE = "0";//升级
        public final static String FIRST_LAUNCH_NO = "2";
        /**
         * Unlike the three markers above, these two are not final and can be reassigned.
         */
        public static String INTENT_TYPE = "type";
        public static String INTENT_JUMP_URL = "jump_url";
    }

    /**
     * Values cannot be derived from names. HEALTH_DRINK is "task_health_get_water", and
     * NEW_USER_RED_PACKAGE ("new_user_red_package") and NEW_USER_RED_PACKET
     * ("task_new_user_red_packet") are different ids. Only some values carry the "task_" prefix.
     */
    interface TASK_SIGN {
        //分享书籍
        String SHARE_BOOK = "task_share_2_friends";
        //邀请好友
        String INVITE_FRIENDS = "invite_friends";
        //小游戏体验
        String EXPERIENCE_XX_GAME = "experience_xx_game";
        //斗斗福利
        String EXPERIENCE_DOUDOU_GAME = "experience_doudou_game";
        //每日听书
        String DAY_TASK_LISTEN_BOOK = "day_task_listen_book";
        //每日分享
        String DAY_TASK_SHARE = "day_task_share";
        //每日阅读书单
        String DAY_TASK_READ_SHUDAN = "day_task_read_shudan";
        //每日任务 全民福利
        String DAY_TASK_WHOLE_WELFARE = "day_task_whole_welfare";
        //每日任务 徒弟完成
        String DAY_TASK_SUCC_DISCIPLE = "day_task_succ_disciple";
        //每日任务 有效阅读时长
        String DAY_TASK_READ_EFFECTIVE = "day_task_read_effective";
        //有声书
        String DAY_TASK_SOUND_BOOK = "day_task_sound_book";
        //读书
        String DAY_TASK_READ_BOOK = "day_task_read_book";
        //免广告时长
        String DAY_TASK_FREE_AD = "day_task_free_ad";
        //新手红包
        String NEW_USER_RED_PACKAGE = "new_user_red_package";
        //开启推送
        String NEW_USER_OPEN_PUSH = "new_user_open_push";
        //五星好评
        String NEW_USER_FIVE_STAR = "new_user_five_star";
        //修改阅读设置
        String NEW_USER_MODIFY_READER_SET = "new_user_modify_reader_set";
        //分享收徒邀请
        String NEW_USER_SHARE_DISCIPLE_INVITATION = "new_user_share_disciple_invitation";
        //提现1元
        String NEW_USER_EXTRACT_1RMB = "new_user_extract_1rmb";
        //关注公众号
        String NEW_USER_FOCUS_WECHAT = "new_user_focus_wechat";
        //推荐任务 关注公众号
        String RECOMMEND_TASK_FOCUS_WECHAT = "recommend_task_focus_wechat";
        //推荐任务 开启签到提醒
        String OPEN_SIGN_IN_REMINDER = "open_sign_in_reminder";
        //推荐任务 答题
        String RECOMMEND_TASK_QUESTION = "recommend_task_question";
        //推荐任务 小游戏
        String RECOMMEND_TASK_PLAY_GAME = "recommend_task_play_game";
        //推荐任务 推荐活动
        String RECOMMEND_TASK_ACTIVITY = "recommend_task_activity";
        //推荐任务 看视频
        String RECOMMEND_TASK_LOOK_VIDEO = "recommend_task_look_video";
        //推荐任务 健康走
        String HEALTH_WALK = "task_health_walk";
        //推荐任务 健康喝水
        String HEALTH_DRINK = "task_health_get_water";
        //推荐任务 健康放松
        String HEALTH_RELAX = "task_health_relax";
        //新手任务红包id
        String NEW_USER_RED_PACKET = "task_new_user_red_packet";
        //推荐任务 微信小程序
        String OPEN_WECHAT_APPLET_DOUDOUSHUWO = "open_wechat_applet_doudoushuwo";
        //新手任务 自动阅读
        String AUTO_READ = "task_auto_read";
        //探索发现
        String SCAN_FIND_PAGE = "scan_find_page";
        //看广告视频
        String WATCH_AD_VIDEO = "task_watch_ad_video";
        //听主播推荐书籍
        String LISTEN_ANCHOR_RECOMMEND_BOOK = "task_listen_anchor_recommend_book";
        //AI听书
        String AI_LISTEN_BOOK = "task_ai_listen_book";
        //设置头像
        String CHANGE_HEADER_IMG = "change_header_img";
        //修改昵称
        String CHANGE_NICK_NAME = "change_nick_name";
        //双倍任务 有效阅读
        String DOUBLE_TASK_READ_EFFECTIVE = "double_task_read_effective";
        //设置豆豆转现金任务
        String SETTING_BEAN_TO_MONEY = "setting_bean_to_money";
    }
}
