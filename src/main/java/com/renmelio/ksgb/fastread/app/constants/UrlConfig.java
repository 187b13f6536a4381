/*
 * Holds the server endpoint URLs, each built once at class initialization. Each one joins
 * APP_HOST, read from the "MAIN_HOST" server config of the common Xutils, to a path string
 * resource read through the app Xutils context. Both the config and the context must therefore be
 * ready before any field of this class is first read. Log and third-party user-info hosts are
 * fixed literals.
 */
package com.renmelio.ksgb.fastread.app.constants;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

/**
 * 接口配置管理处
 */
public class UrlConfig {

    /**
     * 主App Host
     */
    public static final String APP_HOST = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST");

    /**
     * Static fields are initialized in textual order, so APP_HOST has to stay declared above every
     * URL that is prefixed with it.
     */
    public static final String URL_SELECT = APP_HOST + Xutils.getContext().getString(R.string.url_select);

    /**
     * 书籍完本Url
     */
    public static final String URL_BOOK_END = APP_HOST + Xutils.getContext().getString(R.string.url_book_end);

    /**
     * 推荐书籍具体书籍展示
     */
    public static final String URL_BOOK_DETAIL = APP_HOST + Xutils.getContext().getString(R.string.url_book_detail);

    /**
     * 充值中心
     */
    public static final String URL_CHARGE = APP_HOST + Xutils.getContext().getString(R.string.url_charge);

    /**
     * 点击确认购买 Host
     */
    public static final String URL_CHARGE_CONFIRM_PURCHASE = APP_HOST + Xutils.getContext().getString(R.string.url_charge_confirm_purchase);

    /**
     * 充值H5页面
     */
    public static final String URL_CHARGE_PAY_H5 = APP_HOST + Xutils.getContext().getString(R.string.url_charge_pay_h5);

    // 上报的全局错误日志服务器域名
    public static final String APP_ERROR_LOG_HOST = "https://log.applog.example/";

    /**
     * Third-party host roots, used as written and not prefixed with APP_HOST.
     */
    public static final String SINA_USER_INFO_HOST = "https://api.weibo.com/"; // 新浪用户信息host
    public static final String WX_USER_INFO_HOST = "https://api.weixin.qq.com/"; // 微信用户信息host

}
