/*
 * Request body for recommended lists: BaseRequestParams plus preference, positionId and paging.
 * All four are ints that read 0 until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Banner and recommended-list requests.
 */
public class BookCityRecommendListRequest extends BaseRequestParams {
    /**
     * preference is an int of its own, separate from the inherited site string. Setting one does
     * not change the other.
     */
    private int preference;
    private int positionId;
    private int pageNum;
    private int pageSize;

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
