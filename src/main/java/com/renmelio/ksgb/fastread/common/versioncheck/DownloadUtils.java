/*
 * Wraps the system DownloadManager for one download flow. It checks that the downloads provider is
 * enabled, queues a download into the public Download folder, then polls its status and fetches
 * the saved file's Uri by the returned id. When the provider is disabled, skipToDownloadManager
 * sends the user to its settings page. Each getInstance call builds a new wrapper over the
 * application context, so instances share only the system service.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads files (apks) through the system DownloadManager.
 */
public class DownloadUtils {
    private final Context mContext;
    private final DownloadManager mManager;

    private DownloadUtils(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        mContext = context.getApplicationContext();
        mManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadUtils getInstance(Context context) {
        return new DownloadUtils(context);
    }

    /** False when the download manager is missing or disabled. */
    public boolean canDownload() {
        if (mManager == null) {
            return false;
        }
        try {
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // The default and enabled states count as usable; any of the three disabled states
            // gives false.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package;
            // that case is still treated as able to download.
            return true;
        }
    }

    /** Queues the download into the public Download folder as fileName.apk and returns its id. */
    public long download(String url, String title, String desc, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // ".apk" is appended, so fileName is passed without an extension: "app" is saved as
        // Download/app.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        // The returned id is the key that getDownloadStatus and getDownloadUri take.
        return mManager.enqueue(request);
    }

    public DownloadManager getDownloadManager() {
        return mManager;
    }

    /** The DownloadManager.STATUS_ of the download, or -1 when it is unknown. */
    public int getDownloadStatus(long id) {
        android.database.Cursor c = mManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // -1 when the query finds no row, for example for an unknown or removed id; otherwise
            // a DownloadManager.STATUS_ value such as STATUS_SUCCESSFUL.
            return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            // The finally block closes the cursor on every path, including when getInt throws.
            if (c != null) {
                c.close();
            }
        }
    }

    public Uri getDownloadUri(long id) {
        // The system returns null here unless the download has completed successfully.
        return mManager.getUriForDownloadedFile(id);
    }

    /** Opens the system download manager's settings so the user can enable it. */
    public void skipToDownloadManager() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.android.providers.downloads"));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device without this settings screen only prints the error; nothing opens.
            e.printStackTrace();
        }
    }
}
