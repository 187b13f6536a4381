/*
 * Holds a code and an id, both strings, on top of BaseRequestParams. Each has only a setter and
 * stays null until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 充值请求参数
 */
public class UserMoneyChargeRequest extends BaseRequestParams {
    private String code;
    private String id;

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }
}
