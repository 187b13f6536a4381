package com.renmelio.ksgb.fastread.businesslayerlib.network;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;

/**
 * 网络请求基类: the fields every request body carries, taken from the current user and device
 * when the bean is built, so a new instance is needed for each request.
 */
public class BaseRequestParams {

    public String user_id;

    public String device_id;

    public String channel_id;

    /** 阅读偏好 (site) of the user. */
    public String site;

    public String req_time;

    public BaseRequestParams() {
        user_id = UserUtils.getUserId();
        device_id = UserUtils.getDeviceId();
        channel_id = ApplicationContext.context().getChannelInfo();
        site = MMKVUserManager.getInstance().getLoginReadSex();
        req_time = String.valueOf(System.currentTimeMillis());
    }
}
