/*
 * Request body for a comment draft: BaseRequestParams plus book_id, the draft text and
 * is_book_comment. That flag is an int, so it is 0 until set, while the Strings stay null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class SaveBookCommentDraftRequestBean extends BaseRequestParams {
    private String book_id;
    private String content;
    private int is_book_comment;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_book_comment() {
        return is_book_comment;
    }

    public void setIs_book_comment(int is_book_comment) {
        this.is_book_comment = is_book_comment;
    }
}
