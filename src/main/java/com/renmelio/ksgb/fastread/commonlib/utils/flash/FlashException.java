/*
 * Checked exception that carries an integer code, and optionally a second integer result,
 * alongside the message and cause. decode turns the code into a readable Chinese message through a
 * fixed table. The table covers the values from 1000 to 1024 except 1006, and any other value
 * falls back to the raw number. The CODE_ constants 1 to 9 lie outside that table, so decode
 * renders them with the fallback; for example, code 3 gives "错误码：3".
 */
package com.renmelio.ksgb.fastread.commonlib.utils.flash;

public final class FlashException extends Exception {
    private final int code;
    /**
     * Not final; it stays 0 unless the three-argument constructor sets it.
     */
    private int result;
    public static final int CODE_INIT_FAILED = 1;
    public static final int CODE_API_DENIED = 2;
    public static final int CODE_USER_CANCEL = 3;
    public static final int CODE_PERMISSION_DENIED = 4;
    public static final int CODE_DATA_PARSE_ERROR = 5;
    /**
     * An empty holder instance with a private constructor; it exposes no members.
     */
    public static final Companion Companion = new Companion();
    public static final int CODE_OTHER_LOGIN = 6;
    public static final int CODE_USER_CLICK_BACK = 7;
    public static final int CODE_USER_OTHER = 8;
    public static final int CODE_OTHER_LOGIN_WX = 9;

    /**
     * Every constructor fixes code at construction.
     */
    public final int getCode() {
        return this.code;
    }

    public final int getResult() {
        return this.result;
    }

    /**
     * Switches on code only, not result. Example: code 1009 returns "未检测到sim卡", while code 1006 or
     * 42 hits the default branch and returns "错误码：" followed by the number.
     */
    public final String decode() {
        String msg = null;
        switch(this.code) {
            case 1015:
                msg = "签名验证不通过";
                break;
            case 1020:
                msg = "非三大运营商，无法使用一键登录功能";
                break;
            case 1005:
                msg = "一键登录移动获取token失败";
                break;
            case 1019:
                msg = "系统异常/余额不足/请求非法超时";
                break;
            case 1001:
                msg = "SDK初始化失败";
                break;
            case 1004:
                msg = "一键登录电信获取token失败";
                break;
            case 1008:
                msg = "未开启移动网络";
                break;
            case 1011:
                msg = "移动取消免密登录";
                break;
            case 1009:
                msg = "未检测到sim卡";
                break;
            case 1024:
                msg = "联通预初始化完成";
                break;
            case 1022:
                msg = "移动、电信预初始化完成";
                break;
            case 1023:
                msg = "预初始化失败";
                break;
            case 1007:
                msg = "网络请求失败";
                break;
            case 1000:
                msg = "一键登录成功，解析result，可得到网络请求参数";
                break;
            case 1014:
                msg = "未知错误";
                break;
            case 1017:
                msg = "AppKey为空";
                break;
            case 1003:
                msg = "一键登录联通获取token失败";
                break;
            case 1013:
                msg = "用户使用验证码进行注册登录";
                break;
            case 1010:
                msg = "OPPO手机第一次使用需关闭WiFi";
                break;
            case 1021:
                msg = "运营商信息获取失败（accessToken失效）";
                break;
            case 1016:
                msg = "APPID为空";
                break;
            case 1018:
                msg = "无网络（缺少时间参数）";
                break;
            case 1002:
                msg = "运营商信息获取失败";
                break;
            case 1012:
                msg = "电信取消免密登录";
                break;
            default:
                // String.valueOf formats the code in decimal, including negatives such as -1.
                msg = "错误码：" + String.valueOf(code);
        }
        return msg;
    }

    /**
     * Keeps the cause so its stack trace is chained; result stays 0.
     */
    public FlashException(int code, String msg, Exception e) {
        super(msg, e);
        this.code = code;
    }

    public FlashException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * The only constructor that sets result; no cause is attached.
     */
    public FlashException(int code, int result, String msg) {
        super(msg);
        this.code = code;
        this.result = result;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
