/*
 * Carries a book id and an int type on top of BaseRequestParams. type defaults to 0 when setType
 * is never called, and book_id stays null until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookChapterRequestBean extends BaseRequestParams {
    private String book_id;
    private int type;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
