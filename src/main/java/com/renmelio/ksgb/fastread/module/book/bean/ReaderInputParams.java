/*
 * Options for opening the reader: which book and chapter, starting from chapter "1" by default.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class ReaderInputParams {
    public String book_id;
    public String book_title;
    public String content_id;
    public String order = "1";//第几章阅读,默认从第一章开始
    public boolean is_from_sd;//是否来自本地阅读
    public boolean jump_to_home;//是否跳到书籍首页
    public boolean is_from_chapter_list;//是否来自章节列表

}
