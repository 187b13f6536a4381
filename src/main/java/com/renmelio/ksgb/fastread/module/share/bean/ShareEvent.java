/*
 * Reports the outcome of a share as one of three int codes, with code defaulting to SUCCESS.
 */
package com.renmelio.ksgb.fastread.module.share.bean;

public class ShareEvent {

    public static final int SUCCESS = 0;      //分享成功
    public static final int FAILURE = 1;      //分享失败
    public static final int CANCEL = 2;       //分享取消

    public  int code = SUCCESS;
}
