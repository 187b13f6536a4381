/*
 * Holds paging values as strings on top of BaseRequestParams, so page numbers are passed as text,
 * for example "1" and "20". Any value left unset stays null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 分页列表请求参数
 */
public class UserMyFeedBackRequest extends BaseRequestParams {
    private String pageNum;
    private String pageSize;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
