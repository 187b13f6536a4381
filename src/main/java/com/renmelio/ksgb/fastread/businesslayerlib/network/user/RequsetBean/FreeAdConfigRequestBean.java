/*
 * Holds a single reg_channel_id string on top of BaseRequestParams. It can only be written through
 * its setter and is null until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 免广告配置请求参数
 */
public class FreeAdConfigRequestBean extends BaseRequestParams {
    private String reg_channel_id;

    public void setReg_channel_id(String reg_channel_id) {
        this.reg_channel_id = reg_channel_id;
    }
}
