package com.renmelio.download.fastread.doudou.module.download.bean;

/** Asks for one chapter's text to keep on the device. */
public class DownloadRequestParams {
    public String book_id;
    public String content_id;
    public int is_cache;
}
