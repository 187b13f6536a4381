package com.renmelio.ksgb.fastread.doudou.common.net.bean;

import android.os.Build;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传错误日志
 */
public class ErrorLogRequest extends BaseRequestParams {
    /**
     * Values for receive_way.
     */
    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;
    public String api_url;
    public String api_result;
    public String create_time;
    public String project_name;//	应用名称
    public String operating_system;
    public String phone_type;
    public String error_level;//	错误等级
    public String parameter;//	本次请求的参数
    public int receive_way;//	错误日志上报方式	1 为 GET,2为 POST
    public int api_status;

    /**
     * Also carries all the signing and device fields set by the base constructor.
     */
    public ErrorLogRequest() {
        // Month and day are not zero-padded: month 3, day 5 is written as "-3-5". The device's
        // default time zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        long millisecond = System.currentTimeMillis();
        Date date = new Date(millisecond);
        create_time = simpleDateFormat.format(date);
        project_name = Xutils.getContext().getString(R.string.app_name);
        operating_system = "Android " + Build.VERSION.RELEASE;
        phone_type = Build.MODEL;

    }
}
