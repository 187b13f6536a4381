/*
 * Request body for the potential-good list: BaseRequestParams plus pageNum, pageSize and
 * positionId. Each is an int that stays 0 unless set. The inherited user, device and time fields
 * are taken when the bean is built.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookCityPotentialforgoodRequest extends BaseRequestParams {
    private int pageNum;
    private int pageSize;
    private int positionId;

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

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
}
