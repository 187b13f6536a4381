/*
 * Holds a book's facts, counts included, as strings. Only the title and chapter count have
 * getters; the other fields, including site (the one int), are read through the public fields.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookInfoBean implements Serializable {
    public String author_id;
    public String author_name;
    public String book_id;
    public String book_intro;
    public String chapter_count;
    public String is_join_book_rack;
    public String book_title;
    public String category_id_1;
    public String category_id_2;
    public int site;
    public String word_count;
    public String writing_process;

    public String getBook_title() {
        return book_title;
    }

    /**
     * Returns text, so parse it before using it as a number, and expect null when it was never
     * set.
     */
    public String getChapter_count() {
        return chapter_count;
    }
}
