package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 二维码请求参数
 */
public class UserUrCodeRequestBean extends BaseRequestParams {
    public String phone;
    /** Where the puzzle piece was dropped, in pixels from the left. */
    public int x;
}
