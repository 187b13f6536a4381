/*
 * Holds the five string fields of a paragraph comment list request: book_id, content_id,
 * paragraph_index, next_redis_pos and num, each with a getter and a setter. The second constructor
 * fills in defaults according to a bit mask and then calls the first.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;


import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ParagraphCommentContentListParams {
    private String book_id;
    private String content_id;
    private String paragraph_index;
    private String next_redis_pos;
    private String num;

    /**
     * Stores each value as given: chapterID goes into content_id and size goes into num.
     */
    public ParagraphCommentContentListParams(String bookID, String chapterID, String paragraph_index,
                                             String next_redis_pos, String size) {
        book_id = bookID;
        content_id = chapterID;
        this.paragraph_index = paragraph_index;
        this.next_redis_pos = next_redis_pos;
        num = size;
    }

    // Default-argument constructor: bits of mask select which parameters take their defaults
    public ParagraphCommentContentListParams(String bookID, String chapterID, String paragraph_index,
                                             String next_redis_pos, String size, int mask,
                                             DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so bookID always passes through; bit 2 nulls chapterID, bit 4
        // nulls paragraph_index, bit 8 gives next_redis_pos "0" and bit 16 gives num "10".
        // Example: mask 24 keeps both ids and the index and sends "0" and "10"; marker is not
        // read.
        this(bookID, (mask & 2) != 0 ? (String) null : chapterID, (mask & 4) != 0 ? (String) null : paragraph_index,
                (mask & 8) != 0 ? "0" : next_redis_pos, (mask & 0x10) != 0 ? "10" : size);
    }

    public final String getBook_id() {
        return book_id;
    }

    public final void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public final String getContent_id() {
        return content_id;
    }

    public final void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public final String getNext_redis_pos() {
        return next_redis_pos;
    }

    public final void setNext_redis_pos(String next_redis_pos) {
        this.next_redis_pos = next_redis_pos;
    }

    public final String getNum() {
        return num;
    }

    public final void setNum(String num) {
        this.num = num;
    }

    public final String getParagraph_index() {
        return paragraph_index;
    }

    public final void setParagraph_index(String paragraph_index) {
        this.paragraph_index = paragraph_index;
    }
}
