package com.renmelio.ksgb.fastread.doudou.common.net.bean;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.doudou.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.MD5Util;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;

import java.util.Random;

/**
 * 网络请求基类
 */
public class BaseRequestParams {

    public int api_version=3;


    public String device_id;

    public String req_time;

    public String app_key;

    public String app_token;

    public String user_id;

    public String app_id;//	包标识

    public String version;

    public String site;

    public String registration_id;//	推送标识id

    public String channel_id;

    public String h5_version;

    public int is_free_version;

    public String __flush_cache;

    /**
     * Every field is fixed at construction from the current settings and clock, so a new instance
     * is needed for each request.
     */
    public BaseRequestParams() {
        device_id = UserUtils.getDeviceId();
        // Millisecond time plus a random suffix of 1000–9998, always four digits. For example,
        // 1700000000000 and 4821 give "17000000000004821".
        req_time= System.currentTimeMillis() + "" + (1000 + new Random().nextInt(8999));
        app_key=Xutils.getContext().getResources().getString(R.string.app_key);
        // The token is the MD5 of device_id#req_time#secret. Changing either field after
        // construction breaks the match with the token.
        app_token = MD5Util.md5(device_id + "#" + req_time + "#" + Xutils.getContext().getResources().getString(R.string.app_secret));
        user_id = UserUtils.getUserId();
        app_id = Xutils.getContext().getString(R.string.app_id);
        version = Xutils.getContext().getString(R.string.version);
        site = SettingManager.getInstance().getSelectSex();
        registration_id = UserUtils.getJpushRegistrationId();
        channel_id = UserUtils.getChannelId();
        h5_version = Xutils.getContext().getString(R.string.h5_url_version);
        is_free_version = SettingManager.getInstance().isFreeVersion();
        // Sent as the string "1" or "0", not as a boolean.
        if (SettingManager.getInstance().isClearCache()) {
            __flush_cache = "1";
        } else {
            __flush_cache = "0";
        }

    }

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
