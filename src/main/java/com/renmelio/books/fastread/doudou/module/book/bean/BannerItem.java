/*
 * Plain public-field holder for one banner entry with no behaviour; UN_CLOSED (0) and CLOSED (1)
 * are the two values this class defines for is_close.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class BannerItem {
    public static final int UN_CLOSED = 0;
    public static final int CLOSED = 1;
    public String id;
    public String title;
    public String start_time;
    public String end_time;
    public String color;
    public String img_url;
    public long createtime;
    public String jump_url;
    public String link_type;
    public String url;

    public int is_close;
}
