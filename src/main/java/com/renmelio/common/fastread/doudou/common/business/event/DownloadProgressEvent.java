/*
 * Carries download progress for one book: its id, a message text, and whether a group of downloads
 * has finished.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * 下载进行
 */
public class DownloadProgressEvent {

    public String bookId;
    public String message;
    public boolean isGroupFinish;

    public DownloadProgressEvent(String bookId, String message, boolean isGroupFinish) {
        this.bookId = bookId;
        this.message = message;
        this.isGroupFinish = isGroupFinish;
    }
}
