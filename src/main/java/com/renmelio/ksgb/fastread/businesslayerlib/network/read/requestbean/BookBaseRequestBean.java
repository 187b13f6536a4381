/*
 * Names a book and a chapter on top of BaseRequestParams. Both ids are strings and stay null until
 * set. Nothing here ties the chapter to the book.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookBaseRequestBean extends BaseRequestParams {
    private String book_id;
    private String chapter_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }
}
