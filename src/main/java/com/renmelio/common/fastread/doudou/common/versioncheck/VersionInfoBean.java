package com.renmelio.common.fastread.doudou.common.versioncheck;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

/**
 * The newest version: its number, whether it must be installed, what changed, and where it is.
 */
public class VersionInfoBean extends BaseResult<VersionInfoBean.DataBean> {

    public static class DataBean {
        public String upgrade_number;
        public String is_force_upgrade;
        public String upgrade_desc;
        public String upgrade_download_url;
    }
}
