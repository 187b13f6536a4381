package com.renmelio.books.fastread.doudou.module.book.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * What WebDownloadManager tells its listeners about each web-book download (written from its calls
 * and DownloadListDialog's overrides); pending, progress and paused carry bytes so far and in all.
 */
public interface DownloadListener {
    void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void completed(BaseDownloadTask task);

    void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void warn(BaseDownloadTask task);

    void error(BaseDownloadTask task, Throwable e);
}
