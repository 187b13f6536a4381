/*
 * Holds three optional ids, preferenceId, categoryId and medalId, as boxed Integers on top of
 * BaseRequestParams. Unlike int fields, an id that is never set stays null rather than 0, so one
 * bean can carry just the id a call needs.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 阅读偏好、勋章类别与佩戴请求参数
 */
public class UserGenderRequestBean extends BaseRequestParams {
    private Integer preferenceId;
    private Integer categoryId;
    private Integer medalId;

    public void setPreferenceId(Integer preferenceId) {
        this.preferenceId = preferenceId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setMedalId(Integer medalId) {
        this.medalId = medalId;
    }
}
