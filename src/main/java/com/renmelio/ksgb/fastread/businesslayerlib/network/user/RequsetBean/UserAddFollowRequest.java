/*
 * Holds follow_id and other_user_id strings on top of BaseRequestParams. Both can only be set and
 * stay null otherwise, so a caller may fill just one of them.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 关注请求参数
 */
public class UserAddFollowRequest extends BaseRequestParams {
    private String follow_id;
    private String other_user_id;

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public void setOther_user_id(String other_user_id) {
        this.other_user_id = other_user_id;
    }
}
