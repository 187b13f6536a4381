/*
 * Carries a content id and a book type on top of BaseRequestParams. content_id stays null and
 * book_type stays 0 until set, and each getter returns whatever was last set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class JoinBookToShelfRequestBean extends BaseRequestParams {
    private String content_id;
    private int book_type;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }
}
