/*
 * Holds other_user_id, categoryId and nick_name strings on top of BaseRequestParams. All three are
 * write-only and null until set, so an object may carry any subset of them.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 用户信息请求参数
 */
public class UserInfoRequest extends BaseRequestParams {
    private String other_user_id;
    private String categoryId;
    private String nick_name;

    public void setOther_user_id(String other_user_id) {
        this.other_user_id = other_user_id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
