/*
 * Holds phone, code, type and syToken strings on top of BaseRequestParams. Only type has a getter,
 * so callers can branch on it; the other three are write-only. Any field a given flow does not set
 * stays null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 手机号验证码登录/绑定请求参数
 */
public class RegisteredRequestBean extends BaseRequestParams {
    private String phone;
    private String code;
    /** 1 one-key login with syToken; the phone code otherwise. */
    private String type;
    private String syToken;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSyToken(String syToken) {
        this.syToken = syToken;
    }
}
