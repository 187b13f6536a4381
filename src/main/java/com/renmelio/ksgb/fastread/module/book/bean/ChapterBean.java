/*
 * One chapter as returned by the server: its text, price and purchase fields, the neighbouring
 * chapters named last and next, and a summary of its book. The download service parses chapter
 * data into this type and reads content, order and is_can_cache from it.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class ChapterBean {
    /**
     * These flags are strings, while is_user_payed and is_online below are ints.
     */
    public static final String BOOK_IS_PAYED = "1";
    public static final String BOOK_IS_OFFLINE = "0";

    public String content_id;
    public String book_id;
    public String book_title;
    public String title;
    public int is_buy;
    //consume coins
    public int price;
    //original coins
    public int org_price;
    public int is_user_payed;
    public String content;
    public String words_count;
    /**
     * Kept as a string; the download service parses it with Integer.parseInt, so it must be a
     * decimal number there.
     */
    public String order;
    public LastChapterBean last_chapter;
    public NextChapterBean next_chapter;
    public BookInfoBean book_info;
    public String creator;
    public String createtime;
    /**
     * The download service saves the chapter text only when this is 1; any other value means the
     * chapter is not saved.
     */
    public int is_can_cache;

    public static class LastChapterBean {
        public String content_id;
        public String order;
        public String title;
        public int price;
        public String words_count;
    }

    public static class NextChapterBean {
        public String content_id;
        public String order;
        public String title;
        public int price;
        public String words_count;
    }

    public static class BookInfoBean {
        public String book_id;
        public String book_title;
        public String author_id;
        public String author_name;
        public String book_title_spell;
        public String chapter_count;
        public String join_bookcase;
        public String is_delete;
        public int is_online;
    }
}
