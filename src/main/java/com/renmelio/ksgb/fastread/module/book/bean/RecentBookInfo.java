/*
 * Record of a recently read book: the reader and read time, the book's details and its latest
 * chapter, and the chapter reached. c_order is that chapter's order number, while content_id holds
 * a chapter id.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class RecentBookInfo {
    public String book_id;
    public String title;
    public String user_id;
    public String source;
    public String read_time;
    public String book_title;
    public String author_name;
    public String book_intro;
    public String cover_url;
    public String chapter_count;
    public String writing_process;
    public String is_online;
    public boolean is_fromnet;
    public String last_chapter_title;
    public String last_chapter_time;
    public String last_chapter_id;
    // 章节号，不是章节ID
    public String c_order;
    public String content_id;
    //是否本地编辑选中
    public boolean is_selected;
}
