package com.renmelio.ksgb.fastread.common.versioncheck;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

/**
 * The newest version: its number, what changed, and where to download it.
 */
public class VersionInfoBean extends BaseResult<VersionInfoBean.DataBean> {

    public static class DataBean {
        public String upgrade_number;
        public String upgrade_desc;
        public String upgrade_download_url;
    }
}
