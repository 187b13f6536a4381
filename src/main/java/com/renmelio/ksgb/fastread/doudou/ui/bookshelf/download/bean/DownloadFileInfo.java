/*
 * Plain mutable record of one download: its URL, file name, final and temporary paths, lengths,
 * id, entry time, and a status code from the constants.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean;

public class DownloadFileInfo {
    /**
     * Status codes run from 0 (pending) to 4 (pause), with 1 downloading, 2 downloaded and 3
     * error.
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_ERROR = 3;
    public static final int DOWNLOAD_STATUS_PAUSE = 4;
    public static final int DOWNLOAD_STATUS_PENDING = 0;
    public long content_length;
    public long current_length;
    public int download_id;
    public int download_status;
    public long enter_time;
    public String file_name;
    public String file_path;
    public String file_tmp_path;
    public String url;
}
