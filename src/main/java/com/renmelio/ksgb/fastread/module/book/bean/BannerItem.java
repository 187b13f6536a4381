/*
 * One banner entry: link, title, image, link type, creation time and a closed flag.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class BannerItem {
    public final static int UN_CLOSED = 0;
    public final static int CLOSED = 1;
    public String url;
    public String title;
    public String img_url;

    public String link_type;

    public long createtime;
    public int is_close;

}
