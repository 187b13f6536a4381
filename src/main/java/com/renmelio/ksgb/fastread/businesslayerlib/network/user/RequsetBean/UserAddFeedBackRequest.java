/*
 * Collects fdContent, phoneType, phone and a list of fdImages strings on top of BaseRequestParams.
 * All four fields are write-only and null until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

import java.util.List;

/**
 * 意见反馈请求参数
 */
public class UserAddFeedBackRequest extends BaseRequestParams {
    private String fdContent;
    private String phoneType;
    private String phone;
    /**
     * setFdImages keeps the caller's list itself, not a copy, so later edits to that list show
     * here.
     */
    private List<String> fdImages;

    public void setFdContent(String fdContent) {
        this.fdContent = fdContent;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFdImages(List<String> fdImages) {
        this.fdImages = fdImages;
    }
}
