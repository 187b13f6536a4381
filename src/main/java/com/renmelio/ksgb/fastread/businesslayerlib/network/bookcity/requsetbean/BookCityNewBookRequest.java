/*
 * Request body with two paging pairs on top of BaseRequestParams: pageNum/pageSize, and
 * position_id/page. All four are ints, so any left unset reads as 0.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Paged book-city and make-money lists; the change calls send position_id and page instead.
 */
public class BookCityNewBookRequest extends BaseRequestParams {
    private int pageNum;
    private int pageSize;
    private int position_id;
    /**
     * page is a field of its own; setting it leaves pageNum untouched, and the reverse.
     */
    private int page;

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

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
