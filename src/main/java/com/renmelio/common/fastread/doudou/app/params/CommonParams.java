package com.renmelio.common.fastread.doudou.app.params;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.Map;
import java.util.Random;

/**
 * Parameters every request carries, for requests built as a map or signed with user_id and
 * req_time.
 */
public class CommonParams {
    public String device_id = UserUtils.getDeviceId();
    public String user_id = UserUtils.getUserId();
    public String req_time = System.currentTimeMillis() + "" + (1000 + new Random().nextInt(8999));
    public String version_name = Utils.getVersionName(Xutils.getContext());

    public Map<String, String> toMap() {
        return JsonUtils.jsonStrToMap(JsonUtils.bean2Json(this));
    }
}
