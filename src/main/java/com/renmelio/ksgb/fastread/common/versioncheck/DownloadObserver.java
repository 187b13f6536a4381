/*
 * Watches the DownloadManager content for one download id and reports that download's progress.
 * Each change triggers a query of that row, and the bytes so far, the total and an integer
 * percentage are posted to the callback through the handler. The observer unregisters itself when
 * the row disappears, when the status becomes successful, or when the downloaded and total byte
 * counts are equal.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * 下载进度监听
 */

public class DownloadObserver extends ContentObserver {

    private Handler mHandler;
    private Context mContext;
    private DownloadManager mDownloadManager;
    private DownloadManager.Query mQuery;
    private long mDownloadId;
    private ProgressCallback mProgressCallback;


    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on.
     */
    public DownloadObserver(Handler handler, Context context, long id) {
        super(handler);
        this.mHandler = handler;
        this.mContext = context;
        this.mDownloadManager = DownloadUtils.getInstance(context).getDownloadManager();
        // The query is fixed to one download id for the observer's lifetime, so each change event
        // reads only that row.
        this.mQuery = new DownloadManager.Query().setFilterById(id);
        this.mDownloadId = id;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.mProgressCallback = progressCallback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without a callback, a change event does no query at all.
        if (mProgressCallback != null) {
            Cursor cursor = mDownloadManager.query(mQuery);
            if (!cursor.moveToFirst()) {
                cursor.close();
                // The download was removed (cancelled): no more changes come for it, so the
                // callback hears of it once, with nothing downloaded and no total.
                mContext.getContentResolver().unregisterContentObserver(this);
                // A total of -1 marks the removal. Listeners can tell it apart from a real
                // progress report, where the byte counts come from the download row.
                mHandler.post(() -> mProgressCallback.onProgress(0, -1, 0, mDownloadId));
                return;
            }
            final int bytes_downloaded = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            final int bytes_total = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Integer percentage. For example, 3,500,000 of 7,000,000 bytes gives 50; 0 while the
            // total is unknown.
            final int progress = bytes_total > 0 ? (int) (bytes_downloaded * 100L / bytes_total) : 0;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressCallback.onProgress(bytes_downloaded, bytes_total, progress, mDownloadId);
                }
            });

            // Listening stops once the download succeeds or all bytes are in. The final progress
            // report posted above still runs.
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    || bytes_downloaded == bytes_total) {
                mContext.getContentResolver().unregisterContentObserver(this);
            }

            // The cursor stays open until the status column has been read for the completion
            // check.
            cursor.close();
        }


    }

    /**
     * Receives the raw byte counts, a 0–100 percentage and the download id. After a removal,
     * bytes_total is -1.
     */
    public interface ProgressCallback {

        void onProgress(int bytes_downloaded, int bytes_total, int progress, long id);

    }

}
