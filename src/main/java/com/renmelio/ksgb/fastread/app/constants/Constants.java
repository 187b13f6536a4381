/*
 * Shared keys and codes for the app: the preference file name "config" and the key names stored in
 * it, login-type strings, gender, scene and jump-type codes, category identifiers, server error
 * codes and pay-type codes. Almost every field is a compile-time constant. SWITCH_READER_ENTRY is
 * the exception: it is read from a boolean resource through Xutils' context when the interface is
 * initialized. That happens only on the first access to SWITCH_READER_ENTRY, because compile-time
 * constants are inlined into the code that uses them, so that context must exist before the field
 * is first read.
 */
package com.renmelio.ksgb.fastread.app.constants;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

/**
 * 常量
 */
public interface Constants {

    /**
     * Preference or extra key names, kept separate from the TYPE_LOGIN_BY_* values.
     */
    String SINA_LOGIN = "sina_login";
    String QQ_LOGIN = "qq_login";
    String WX_LOGIN = "wx_login";
    String PAY_INFO = "pay_info";
    String LOGIN_TYPE = "third_login_type";
    String HEADER_IMG = "header_img";
    String NICK_NAME = "nick_name";
    String USER_ID = "user_id";

    int SIGN_IN_NO = 0; // 未签到
    int SIGN_IN_YES = 1; //已签到

    String REGISTER_DEVICE_ID = "register_device_id";
    String SP_NAME = "config";
    String IS_READ = "is_read";
    String IS_AUTO_BUY = "is_auto_buy";  // 自动购买
    String IS_AUTO_UPDATE = "is_auto_update"; // 自动更新
    String IS_FIRST_LAUNCH_APP = "is_first_launch_app";
    String IS_FIRST_ENTRY_APP = "is_first_entry_app";
    String IS_FIRST_ENTRY_READER = "is_first_entry_reader";
    /**
     * Scene codes are strings because JumpConfig.startSexSelectActivity takes a String and sends
     * it as the "scene" query parameter.
     */
    String TYPE_SCENE_SPLASH = "0";
    String TYPE_SCENE_PERSON_CENTER = "1";

    /**
     * Login-type values, as opposed to the key names above.
     */
    String TYPE_LOGIN_BY_WX = "WEIXIN";
    String TYPE_LOGIN_BY_QQ = "QQ";
    String TYPE_LOGIN_BY_SINA = "WEIBO";

    String SIGN_STATUS = "sign_status";

    String TYPE_MALE = "1"; // 男
    String TYPE_FEMALE = "2"; // 女
    String AD_CONFIG = "adConfig"; // 广告信息
    String USER_SEX = "user_sex";
    /**
     * Not a compile-time constant, so it is evaluated from the resource at class initialization
     * rather than inlined.
     */
    boolean SWITCH_READER_ENTRY = Xutils.getContext().getResources().getBoolean(R.bool.switch_reader_entry);

    /**
     * Jump types are the distinct codes 1 to 5.
     */
    int JUMP_TYPE_READER = 1; // 阅读器
    int JUMP_TYPE_H5 = 2; // h5
    int JUMP_TYPE_NONE = 3; // 无跳转
    int JUMP_TYPE_BOOK_DETAIL = 4; // 书籍详情页
    int JUMP_TYPE_SIGN = 5; // 签到
    String VERSION_UPDATE_TIME = "version_update_time";

    /**
     * A class nested in an interface is implicitly public and static, so these identifiers are
     * reached as Constants.RecommandCategoryId.Launch and so on.
     */
    final class RecommandCategoryId {
        public static final String Launch = "qidongye";
        public static final String FirstPageBanner = "shouyelunbo";
        public static final String EditorRecommand = "zhubianlijian";
        public static final String HotSearch = "remensousuo";
        public static final String FreeList = "xianmianzuopin";
        public static final String Selling = "changxiaozuopin";
        public static final String Popularity = "renqizuopin";
        public static final String NewStorage = "zuixinruku";
        public static final String NewBook = "xinshu";
        public static final String ReaderRecommand = "duzhetuijian";
        public static final String ClassicEnd = "jingdianwanben";
        public static final String SearchRecommend = "sousuoweikongtuijian";
        public static final String End = "wanben";
    }

    /**
     * Codes fall into groups: 0 for success, negative values for network, login, unknown and
     * no-data cases, 70100 to 70103 for purchase and consume failures, and 91000 when a book must
     * be bought before reading.
     */
    final class ErrCode {
        public static final int SUCCESS = 0;   // 成功
        public static final int NetErr = -1;
        public static final int NoLogin = -2;  // 未登录
        public static final int UnknowErr = -100;

        /**
         * 无数据
         */
        public static final int NoData = -11282;// 无记录

        /**
         * 余额不足
         */
        public static final int InsufficientBalance = 70100;  // 余额不足

        /**
         * 消费失败（生成订单失败）
         */
        public static final int FailToWriteOrder = 70101;  // 消费失败（生成订单失败）

        public static final int FailToConsumeByBalance = 70102;  // 消费失败(余额消费失败)
        public static final int FailToConsume = 70103;  // 消费失败(数据入库失败)

        /**
         * 购买后方可阅读
         */
        public static final int BuyToRead = 91000;  // 购买后方可阅读
    }

    /**
     * 支付方式
     */
    final class PayType {
        /**
         * Payment method codes, 5 for WeChat and 6 for Alipay.
         */
        public static final int TYPE_WX = 5;
        public static final int TYPE_ALI = 6;
    }

    /**
     * JPushReceiver stores the registration id under JPUSH_REG_ID in the SP_NAME preferences. It
     * routes intents whose action equals PUSH_RECEIVER_ACTION to its local-notification handler.
     */
    String JPUSH_REG_ID = "jpush_reg_id";
    String PUSH_RECEIVER_ACTION = "push_receviver_action";

}
