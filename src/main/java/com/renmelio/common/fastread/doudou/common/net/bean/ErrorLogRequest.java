/*
 * Holds one error report as public fields, with defaults describing a successful GET stamped with
 * the device model, OS release, app name and construction time. Callers overwrite the fields they
 * know and call toMap for string key/value pairs.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import android.os.Build;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ErrorLogRequest {
    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;

    public String error_level;
    public String parameter;
    public String api_url = "https://www.baidu.com/";
    /**
     * {@link #TYPE_GET}或{@link #TYPE_POST}
     */
    public int receive_way = TYPE_GET;
    public String api_result = "no error";
    public int api_status = 200;
    /**
     * Evaluated once per instance with the default locale and time zone; month and day have no
     * leading zero.
     */
    public String create_time = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(System.currentTimeMillis()));
    /**
     * Needs Xutils' context to be available before any instance is built.
     */
    public String project_name = Xutils.getContext().getString(R.string.app_name);
    public String operating_system = "Android " + Build.VERSION.RELEASE;
    public String phone_type = Build.MODEL;
    public String app_key = "YOUR_APP_KEY";

    public String req_time = "" + System.currentTimeMillis();

    public Map<String, String> toMap() {
        // Round-trips through JSON, so the map holds whatever JsonUtils produces for these public
        // fields.
        return JsonUtils.jsonStrToMap(JsonUtils.bean2Json(this));
    }
}
