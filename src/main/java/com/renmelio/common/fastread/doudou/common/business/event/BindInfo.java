/*
 * Holds one account-binding record parsed by fastjson, plus a local result flag and an error
 * message.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import com.alibaba.fastjson.annotation.JSONField;

public class BindInfo {

    public static final String TYPE_WECHAT = "1";
    public static final String TYPE_ALIPAY = "2";

    public String authorization_id;
    public String user_id;
    public String type;
    public String type_user_id;
    public String nickname;
    public String add_time;

    /**
     * Excluded from fastjson in both directions, so result only holds what code sets, such as the
     * boolean constructor.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean result = false;//访问服务器是否ok

    public String errorMsg;

    public String bind_id;

    public BindInfo(boolean isResult) {
        this.result = isResult;
    }

    public BindInfo() {
    }
}
