/*
 * Groups a book detail response into book info, hot comments and provider info, reached through
 * getters and setters.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

import com.renmelio.ksgb.fastread.model.reader.BookInfoBean;
import com.renmelio.ksgb.fastread.model.reader.CpInfoBean;
import com.renmelio.ksgb.fastread.model.reader.ReadBookHotCommentBean;

public class BookDetailsBean {
    private BookInfoBean book_info;
    private ReadBookHotCommentBean book_hot_comment;
    private CpInfoBean cp_info;

    /**
     * Leaves all three parts null, so callers check each getter's result before use.
     */
    public BookDetailsBean() {
    }

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public CpInfoBean getCp_info() {
        return cp_info;
    }

    public void setCp_info(CpInfoBean cp_info) {
        this.cp_info = cp_info;
    }

    public void setBook_info(BookInfoBean book_info) {
        this.book_info = book_info;
    }

    public ReadBookHotCommentBean getBook_hot_comment() {
        return book_hot_comment;
    }

    public void setBook_hot_comment(ReadBookHotCommentBean book_hot_comment) {
        this.book_hot_comment = book_hot_comment;
    }
}
