package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * A page of the books recommended for one book ("为你私人定制").
 */
public class ReadMikeRequestBean extends BaseRequestParams {
    private String book_id;
    private String pageSize;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
