/*
 * Installs a finished update download and clears its record once the update is installed. On a
 * download-complete broadcast it compares the download id with the one that
 * DownloadHelper.startDownload stored under "download"/"download_id". If they match, it saves the
 * file path and hands the URI to DownloadHelper.installApk. On a package-added broadcast for this
 * app's own package, it resets the stored id and removes the download through
 * DownloadHelper.removeDownloadId.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;

/**
 * apk下载完成后接收广播进行安装，安装成功后清除下载记录
 */

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager
                    .EXTRA_DOWNLOAD_ID, -1);
            // A broadcast without the id extra gives -1, which install never matches: a stored id
            // of -1 returns early, and any other stored id differs.
            install(context, downloadApkId);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The scheme-specific part of the broadcast data is the package name. Only an install
            // of this app clears the record, so the next downloadApk call starts from a clean
            // state.
            if (intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                String pn = context.getPackageName();
                if (packageName.equals(pn)) {
                    long downloadApkId = StorageUtils.getPreference(context, "download", "download_id", -1l);
                    DownloadHelper.removeDownloadId(context, downloadApkId);
                }
            }
        }

    }

    private static void install(Context context, long downloadApkId) {
        long id = StorageUtils.getPreference(context, "download", "download_id", -1l);
        // A stored id of -1 means no download is recorded, whether none was started or the id was
        // cleared after an install.
        if (id == -1) return;
        if (id == downloadApkId) {
            Uri uri = DownloadUtils.getInstance(context).getDownloadUri
                    (downloadApkId);
            if (uri != null) {
                // The saved path is what removeFile later checks and deletes.
                StorageUtils.setPreference(context, "download", "download_path", uri.getPath());
            }
            if (uri != null) {
                if (uri != null) {
                    DownloadHelper.installApk(context,uri);
                } else {
                    ToastUtil.showMessage(context,"下载失败");
                }
            }

        }
    }
}
