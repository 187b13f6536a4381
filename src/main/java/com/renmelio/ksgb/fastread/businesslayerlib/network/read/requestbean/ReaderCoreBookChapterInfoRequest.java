/*
 * Carries a book id and a chapter position on top of BaseRequestParams. sort is a String, so a
 * chapter number must be given as text, for example "12".
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * sort is the chapter to load.
 */
public class ReaderCoreBookChapterInfoRequest extends BaseRequestParams {
    private String book_id;
    private String sort;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
