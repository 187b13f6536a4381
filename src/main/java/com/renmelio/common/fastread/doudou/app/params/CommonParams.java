/*
 * Captures the user, device, channel, build data and the current time as public string fields when
 * the object is built. It then turns the whole object, subclass fields included, into JSON, and
 * turns that JSON into a string map.
 */
package com.renmelio.common.fastread.doudou.app.params;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.R;

import java.util.Map;

/**
 * The parameters every request carries (who, which device, which app build, when). Subclasses add
 * their own fields; toMap and toJsonStr hold them all.
 */
public class CommonParams {
    public String user_id = UserUtils.getUserId();
    public String device_id = UserUtils.getDeviceId();
    /**
     * The time is milliseconds since the epoch as decimal text, fixed at construction, so a reused
     * object keeps its first timestamp.
     */
    public String req_time = String.valueOf(System.currentTimeMillis());
    /**
     * Needs Xutils.getContext() to be ready, as BaseApplication.onCreate arranges through
     * Xutils.init, before any params object is built.
     */
    public String app_id = Xutils.getContext().getString(R.string.app_id);
    public String version = Xutils.getContext().getString(R.string.version);
    public String channel_id = UserUtils.getChannelId();
    public String version_name = Utils.getVersionName(Xutils.getContext());

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }

    public Map<String, String> toMap() {
        // Built from toJsonStr, so any subclass override of it also shapes the map. A new Gson is
        // created on each call.
        return new Gson().fromJson(toJsonStr(), new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
