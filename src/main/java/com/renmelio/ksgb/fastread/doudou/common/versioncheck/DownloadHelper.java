package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads the new APK through the system download manager, reporting progress if asked to.
 */
public class DownloadHelper {
    private final Context mContext;
    private DownloadObserver.ProgressCallback mCallback;
    private DownloadObserver mObserver;

    public DownloadHelper(Context context, DownloadObserver.ProgressCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void downloadApk(String url, String title, String desc, String fileName) {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(desc)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        long id = manager.enqueue(request);
        if (mCallback != null) {
            mObserver = new DownloadObserver(new Handler(Looper.getMainLooper()), mContext, id);
            mObserver.setProgressCallback(mCallback);
            mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mObserver);
        }
    }

    public void detach() {
        mCallback = null;
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }
}
