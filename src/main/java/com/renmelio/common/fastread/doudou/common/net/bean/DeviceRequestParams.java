package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

/** Registering the device as a user (yd/user/app): the common parameters with the device's ids. */
public class DeviceRequestParams extends CommonParams {
    public String oaid = UserUtils.getOaid();
    public String mac = UserUtils.getMacAddr();
}
