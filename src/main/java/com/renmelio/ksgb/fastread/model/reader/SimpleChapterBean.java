/*
 * Keeps chapter and book ids in paired camelCase and snake_case fields that are separate from each
 * other. Setting book_id leaves bookId unchanged, and getContentId returns contentId, never
 * content_id.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class SimpleChapterBean implements Serializable {
    public String bookId;
    public String bookTitle;
    public String book_title;
    public String book_id;
    public String chapterCount;
    public String chapter_count;
    public String contentId;
    public String content_id;
    /**
     * read is the only flag with both a getter and a setter, and it starts false.
     */
    public boolean read;
    public String last_content_id;
    public String last_order;
    public String nextContentId;
    public String nextOrder;
    public String order;
    public String price;
    public String sort;
    public String title;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContentId() {
        return contentId;
    }
}
