/*
 * Request body carrying book_id, content_id, comment_id and paging on top of BaseRequestParams.
 * Every added field is a String, so callers convert numbers themselves, and any field left unset
 * is null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class ParagraphCommentRequest extends BaseRequestParams {
    private String book_id;
    /**
     * Paging here is text, unlike the int paging of the book-city beans: pass, for example, "1"
     * and "20".
     */
    private String pageNum;
    private String pageSize;
    private String content_id;
    private String comment_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
