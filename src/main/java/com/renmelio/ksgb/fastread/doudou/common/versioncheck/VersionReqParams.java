package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;

/**
 * Sent so the server can compare against the installed versionCode. The value is read when each
 * instance is created.
 */
public class VersionReqParams extends BaseRequestParams {
    //app的版本号
    public int version_code =  Utils.getVersionCode(Xutils.getContext());
}
