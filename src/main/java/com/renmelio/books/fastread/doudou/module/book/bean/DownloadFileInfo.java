/*
 * Download record whose download_status takes one of the five DOWNLOAD_STATUS_ codes 0 to 4;
 * current_length against content_length gives progress, for example 512 of 2048 is 25%.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class DownloadFileInfo {
    public static final int DOWNLOAD_STATUS_PENDING     = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADED  = 2;
    public static final int DOWNLOAD_STATUS_ERROR       = 3;
    public static final int DOWNLOAD_STATUS_PAUSE       = 4;
    public int    download_id;
    public String url;
    public String file_name;
    public String file_path;
    public String file_tmp_path;
    public int    download_status;
    public long   current_length;
    public long   content_length;
    public long   enter_time;
}
