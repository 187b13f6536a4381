package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Asks for the books recommended after the last chapter of a book, pageSize of them.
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
