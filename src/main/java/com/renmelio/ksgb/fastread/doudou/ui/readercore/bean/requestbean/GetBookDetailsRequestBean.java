package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Asks for the details of a book.
 */
public class GetBookDetailsRequestBean extends BaseRequestParams {
    public String book_id;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
