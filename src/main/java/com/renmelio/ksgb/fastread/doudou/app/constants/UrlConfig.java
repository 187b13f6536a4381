/*
 * Builds the app's endpoint URLs once, when the class first loads, by joining a server-config host
 * with paths from string resources; fixed hosts for error logs, page statistics and two
 * third-party login APIs sit beside them.
 */
package com.renmelio.ksgb.fastread.doudou.app.constants;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;

/**
 * All fields are computed at class load, so first access must come after Xutils.init has set the
 * context; otherwise getContext is null and class initialization fails.
 */
public class UrlConfig {

    //应用接口基地址
    public static final String APP_HOST = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST");
    //获取与传递选择数据接口地址
    public static final String URL_SELECT = APP_HOST + Xutils.getContext().getString(R.string.url_select);
    //阅读完成后
    public static final String URL_BOOK_END = APP_HOST + Xutils.getContext().getString(R.string.url_book_end);
    //图书详情页
    public static final String URL_BOOK_DETAIL = APP_HOST + Xutils.getContext().getString(R.string.url_book_detail);
    //应用错误上传地址
    public static final String APP_ERROR_LOG_HOST = "https://errors.service.example/";
    //PVUV统计
    public static final String APP_PVUV_STATICS_HOST = "http://pvuv.service.example/";

    //充值页面
    public static final String URL_CHARGE = APP_HOST + Xutils.getContext().getString(R.string.url_charge);
    //微信、支付宝确认支付
    public static final String URL_CHARGE_CONFIRM_PURCHASE = APP_HOST + Xutils.getContext().getString(R.string.url_charge_confirm_purchase);

    //H5支付
    public static final String URL_CHARGE_PAY_H5 = APP_HOST + Xutils.getContext().getString(R.string.url_charge_pay_h5);

    //微信登录
    public static final String WX_USER_INFO_HOST = "https://api.weixin.qq.com/";

    //新浪登录
    public static final String SINA_USER_INFO_HOST = "https://api.weibo.com/";

}
