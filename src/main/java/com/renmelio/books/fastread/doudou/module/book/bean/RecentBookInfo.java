/*
 * Flat book record combining reading position (content_id, c_order, read_time), latest chapter
 * details and display fields; only is_fromnet and is_selected are booleans, while counts, times
 * and is_online remain strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class RecentBookInfo {
    public String user_id;
    public String book_id;
    public String book_title;
    public String chapter_count;
    public String source;
    public String content_id;
    public String read_time;
    public String last_chapter_id;
    public String c_order;
    public String cover_url;//封面
    public String author_name;
    public boolean is_fromnet;
    public String last_chapter_time;
    public String writing_process;
    public String book_intro;
    public String last_chapter_title;
    public String is_online;
    public String title;
    public String book_type;
    public boolean is_selected;
}
