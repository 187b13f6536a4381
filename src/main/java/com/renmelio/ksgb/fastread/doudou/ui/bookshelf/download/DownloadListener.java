package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download;

import com.liulishuo.filedownloader.a_2;

import d.l;

/**
 * Per-task download callbacks; paused, pending and progress also carry current and total counts.
 */
@l
public interface DownloadListener {
    void completed(a_2 baseDownloadTask);

    void error(a_2 baseDownloadTask, Throwable throwable);

    void paused(a_2 baseDownloadTask, int current, int total);

    void pending(a_2 baseDownloadTask, int current, int total);

    void progress(a_2 baseDownloadTask, int current, int total);

    void warn(a_2 baseDownloadTask);
}
