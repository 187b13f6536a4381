/*
 * Holds a paged comment-list request as four Strings: book_id, parent_id, next_redis_pos and num.
 * Each shorter constructor forwards to the four-argument one, which is the only place fields are
 * assigned. The setters can change any value on an existing instance.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

/**
 * The shorter constructors start at next_redis_pos "0" with num "10". Only the one-argument form
 * leaves parent_id null.
 */
public final class BookCommentListParams {
    private String parent_id;
    private String book_id;
    private String next_redis_pos;
    private String num;

    /**
     * No defaults apply here, so a null next_redis_pos or num stays null.
     */
    public BookCommentListParams(String book_id, String parent_id, String next_redis_pos, String num) {
        this.book_id = book_id;
        this.parent_id = parent_id;
        this.next_redis_pos = next_redis_pos;
        this.num = num;
    }

    /**
     * Keeps the caller's position but fixes num at "10".
     */
    public BookCommentListParams(String book_id, String parent_id, String next_redis_pos) {
        this(book_id, parent_id, next_redis_pos, "10");
    }

    public BookCommentListParams(String book_id, String parent_id) {
        this(book_id, parent_id, "0", "10");
    }

    public BookCommentListParams(String book_id) {
        this(book_id, null, "0", "10");
    }

    public final String getBook_id() {
        return this.book_id;
    }

    public final void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    /**
     * The position is kept as given; nothing in this class advances it between pages.
     */
    public final String getNext_redis_pos() {
        return this.next_redis_pos;
    }

    public final void setNext_redis_pos(String next_redis_pos) {
        this.next_redis_pos = next_redis_pos;
    }

    public final String getNum() {
        return this.num;
    }

    /**
     * num is a String, so a page size is sent as text and never parsed here.
     */
    public final void setNum(String num) {
        this.num = num;
    }

    public final String getParent_id() {
        return this.parent_id;
    }

    public final void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

}
