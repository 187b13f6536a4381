package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * One chapter as the reader keeps it: ids and orders of it and its neighbours, the book's chapter
 * count, and whether it must be bought.
 */
public class SimpleChapterBean {
    public String book_id;
    public String book_title;
    public String content_id;
    public String title;
    public String order;
    public String last_content_id;
    public String last_order;
    public String next_content_id;
    public String next_order;
    public String chapter_count;
    public boolean is_vip;
}
