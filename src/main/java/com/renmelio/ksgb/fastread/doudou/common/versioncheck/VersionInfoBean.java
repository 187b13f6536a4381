package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import com.renmelio.ksgb.fastread.doudou.common.net.bean.BaseResult;

/**
 * The server's answer to a version check.
 */
public class VersionInfoBean extends BaseResult<VersionInfoBean.VersionInfo> {

    public static class VersionInfo {
        /** version code of the newest build */
        public String upgrade_number;
        public String upgrade_desc;
        public String upgrade_download_url;
    }
}
