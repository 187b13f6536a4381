/*
 * Request body for private audio book recommendations, adding a book id and a page size to
 * BaseRequestParams. pageSize is an int, so if it is never set it goes out as 0, not null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class AudioBookPrivateRecommentRequestBean extends BaseRequestParams {

    private String book_id;

    private int pageSize;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
