package com.renmelio.download.fastread.doudou.module.download.bean;

/**
 * A book in the download centre. download_state, as DownLoadCenterAdapter shows it: 1 downloaded,
 * 2 downloading, 3 waiting, 4 chapters downloaded, 5 failed.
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
