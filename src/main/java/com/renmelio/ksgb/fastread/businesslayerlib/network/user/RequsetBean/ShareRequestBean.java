/*
 * Holds an int contentId and an int type on top of BaseRequestParams. Both are write-only and
 * default to 0, so an unset contentId reads as 0.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 分享内容请求参数
 */
public class ShareRequestBean extends BaseRequestParams {
    private int contentId;
    private int type;

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
