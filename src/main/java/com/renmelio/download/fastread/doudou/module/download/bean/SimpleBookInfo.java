package com.renmelio.download.fastread.doudou.module.download.bean;

/**
 * A book in the download centre. download_state: 1 downloading, 2 paused, 3 waiting, 4 done,
 * 5 failed.
 */
public class SimpleBookInfo {
    public String book_id;
    public String book_title;
    public String author_name;
    public String cover_url;
    public int download_state;
    public int download_count;
    public String download_size;
}
