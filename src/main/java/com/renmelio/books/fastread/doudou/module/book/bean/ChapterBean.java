/*
 * Holds one chapter's ids, title, order, price, is_can_cache value and content text, plus nested
 * summaries of the chapters referenced by last_chapter and next_chapter, a BookInfoBean for the
 * book and a CpEntity. Ids, orders and counts are strings, so numeric use needs parsing.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ChapterBean {
    public static final String BOOK_IS_OFFLINE = "0";
    public static final String BOOK_IS_PAYED = "1";
    public String book_id;
    public String content_id;
    public String title;
    public String order;
    public String book_title;
    public int price;
    public int is_can_cache;
    public String content;
    public LastChapterBean last_chapter;
    public NextChapterBean next_chapter;
    public BookInfoBean book_info;
    public CpEntity cp_info;
    /**
     * 本地阅读章节序号 本地阅读专用
     */
    public String local_chapter_index;

    @Override
    public String toString() {
        // Prints ids, titles and order only; price, content and nested beans are left out.
        return "ChapterBean{" +
                "book_id='" + book_id + '\'' +
                ", content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", order='" + order + '\'' +
                ", book_title='" + book_title + '\'' +
                '}';
    }

    /**
     * Title, order and content_id of the chapter referenced by last_chapter; NextChapterBean has
     * the same shape.
     */
    public static class LastChapterBean {
        public String title;
        public String order;
        public String content_id;
        @Override
        public String toString() {
            return "LastChapterBean{" +
                    "content_id='" + content_id + '\'' +
                    ", title='" + title + '\'' +
                    ", order='" + order + '\'' +
                    '}';
        }
    }

    public static class NextChapterBean {
        public String title;
        public String order;
        public String content_id;
        @Override
        public String toString() {
            return "NextChapterBean{" +
                    "content_id='" + content_id + '\'' +
                    ", title='" + title + '\'' +
                    ", order='" + order + '\'' +
                    '}';
        }
    }

    /**
     * Book-level fields carried with a chapter; join_bookcase and chapter_count are strings rather
     * than a flag and an int.
     */
    public static class BookInfoBean {
        public String join_bookcase;
        public String category_name_1;
        public String category_id_1;
        public String writing_process;
        public String book_title;
        public String author_name;
        public String book_id;
        public String chapter_count;
    }
}
