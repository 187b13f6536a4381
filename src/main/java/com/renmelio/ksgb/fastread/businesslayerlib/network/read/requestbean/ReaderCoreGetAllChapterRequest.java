/*
 * Holds a single book id on top of BaseRequestParams. It stays null until setBook_id is called.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class ReaderCoreGetAllChapterRequest extends BaseRequestParams {
    private String book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
