/*
 * Holds one chapter's text and ids, along with the top-level reader BookInfoBean and links to the
 * previous and next chapters.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ChapterBean implements Serializable {
    public String book_id;
    public BookInfoBean book_info;
    public String content;
    public String content_id;
    /**
     * last_chapter and next_chapter are ChapterBeans themselves, so serializing one writes every
     * chapter reachable through these links.
     */
    public ChapterBean last_chapter;
    public String local_chapter_index;
    public ChapterBean next_chapter;
    public String price;
    public String queryParameter;
    public String sort;
    public String title;
}
