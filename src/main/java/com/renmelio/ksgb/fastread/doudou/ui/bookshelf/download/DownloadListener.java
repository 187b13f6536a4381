/*
 * Callbacks for a FileDownloader task's lifecycle; each one receives the task, and paused, pending
 * and progress also receive current and total counts.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download;

import com.liulishuo.filedownloader.BaseDownloadTask;



public interface DownloadListener {
    void completed(BaseDownloadTask baseDownloadTask);

    void error(BaseDownloadTask baseDownloadTask, Throwable throwable);

    void paused(BaseDownloadTask baseDownloadTask, int current, int total);

    void pending(BaseDownloadTask baseDownloadTask, int current, int total);

    void progress(BaseDownloadTask baseDownloadTask, int current, int total);

    void warn(BaseDownloadTask baseDownloadTask);
}
