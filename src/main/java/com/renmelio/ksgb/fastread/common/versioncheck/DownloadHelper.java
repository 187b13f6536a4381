/*
 * Runs an in-app APK update through the system DownloadManager. downloadApk reads the download id
 * stored in the "download" preferences and uses it to choose between installing a finished file,
 * starting again, and leaving a running download alone. startDownload enqueues the file through
 * DownloadUtils and stores its id and file name. When a progress callback is set, it also
 * registers a DownloadObserver that reports progress on the main thread. installApk finds the file
 * by its stored name and opens the system installer, but only if the APK carries this app's
 * package name and signatures. The static helpers share state only through these preferences,
 * which AppInstallReceiver also reads and clears.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.FileProvider;

import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadHelper {

    Context mContext;
    DownloadObserver observer;
    DownloadObserver.ProgressCallback mCallback;
    /**
     * Becomes true when the constructor or setProgressCallback receives a non-null callback.
     * startDownload registers an observer only while it is true.
     */
    boolean mShowProgress;

    public DownloadHelper(Context context, DownloadObserver.ProgressCallback callback) {
        mContext = context;
        mCallback = callback;
        if (mCallback != null) mShowProgress = true;
    }

    public void detach() {
        // Stops progress reports, for example when the screen that owns the callback goes away.
        unregisterContentObserver(mContext);
    }

    public void setProgressCallback(DownloadObserver.ProgressCallback callback) {
        if (callback != null) mShowProgress = true;
        mCallback = callback;
    }

    /**
     * 注册下载进度监听
     *
     * @param context
     * @param downloadApkId
     */
    public void registerContentObserver(Context context, long downloadApkId,
                                        DownloadObserver.ProgressCallback callback) {
        // The old observer is unregistered before the field is replaced, so this helper never
        // leaves an earlier observer listening.
        unregisterContentObserver(context);
        // Binding the handler to the main looper makes onChange, and the progress callbacks it
        // posts, run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        observer = new DownloadObserver(handler, context, downloadApkId);
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true,
                observer);
        // The callback is set after registration. Until it is set, onChange does not run its
        // query.
        observer.setProgressCallback(callback);
    }


    /**
     * 取消下载进度监听
     *
     * @param context
     */
    public void unregisterContentObserver(Context context) {
        if (observer != null)
            context.getContentResolver().unregisterContentObserver(observer);
    }


    /**
     * 比较已下载的apk与正在安装的app信息
     *
     * @param apkInfo
     * @param context
     * @return
     */
    public static boolean compare(PackageInfo apkInfo, Context context) {
        // A missing archive (null) counts as "not newer".
        if (apkInfo == null) {
            return false;
        }
        String localPackage = context.getPackageName();
        // True only when the package names match and the APK's versionCode is strictly higher.
        // With version 12 installed, an APK at 13 gives true, and an APK at 12 or 11 gives false.
        boolean isSame = (localPackage.equals(apkInfo.packageName)) && (apkInfo.versionCode > Utils
                .getVersionCode(context));
        return isSame;
    }


    /**
     * 获取apk的信息
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static PackageInfo getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot parse, and compare then yields
        // false.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        return info;
    }

    /**
     * 是否有SD卡
     *
     * @return
     */
    private static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断是否插入SD卡
    }

    /**
     * 删除已下载的文件
     *
     * @param context
     */
    public static void removeFile(Context context) {
        // The path is the one AppInstallReceiver saved. The file is kept only while it is a newer
        // build of this app, so an APK of an already installed or older version is deleted.
        String path = StorageUtils.getPreference(context, "download", "download_path", "");
        if (path == null) return;
        File apkFile = new File(path);
        if (apkFile != null && apkFile.exists()) {
            PackageInfo apkInfo = getApkInfo(context, path);
            boolean needRemove = compare(apkInfo, context);
            if (!needRemove) apkFile.delete();
        }
    }

    /**
     * 安装APK
     *
     * @param context
     * @param uri
     */
    public static void installApk(Context context, Uri uri) {
        // The file is found in the public Downloads folder from the download_name that
        // startDownload stored, plus ".apk". The uri argument plays no part in this path.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                StorageUtils.getPreference(context,
                        "download", "download_name", "") + ".apk");
        // An APK whose package name or signatures differ from this app is never handed to the
        // installer. The user only sees the failure toast.
        if (!isSignedAsThisApp(context, apkFile)) {
            ToastUtil.showMessage(context, "下载失败");
            return;
        }
        //通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this run from a non-Activity context such as the broadcast receiver.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkuri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(apkuri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        try {
            context.startActivity(i);
        } catch (Exception e) {
            // When no activity takes the intent, it is aimed directly at the platform package
            // installer activity. If that also fails, the exception from the second startActivity
            // propagates.
            i.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
            context.startActivity(i);
            e.printStackTrace();
        }
    }

    /**
     * 校验apk的包名与签名是否与当前应用一致
     *
     * @param context
     * @param apkFile
     * @return
     */
    private static boolean isSignedAsThisApp(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apkFile.getPath(),
                PackageManager.GET_SIGNATURES);
        // Unsigned or unreadable archives, and those with another package name, are rejected
        // before the installed app is read.
        if (apkInfo == null || apkInfo.signatures == null || apkInfo.signatures.length == 0
                || !context.getPackageName().equals(apkInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] appSignatures = appInfo.signatures;
            if (appSignatures == null || appSignatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so order does not matter, but both sets must be
            // exactly equal. An APK with one extra or one missing signature is rejected.
            return new HashSet<>(Arrays.asList(appSignatures))
                    .equals(new HashSet<>(Arrays.asList(apkInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开始下载
     *
     * @param context
     * @param url
     * @param title
     * @param desc
     * @param fileName
     */
    private void startDownload(Context context, String url, String title, String desc,
                               String fileName) {
        if (hasSDCard()) {
            if (DownloadUtils.getInstance(context).canDownload()) {
                // The id and file name are stored before the observer is registered.
                // AppInstallReceiver matches the id, and installApk rebuilds the file path from
                // the name.
                long id = DownloadUtils.getInstance(context).download(url, title, desc, fileName);
                StorageUtils.setPreference(context, "download", "download_id", id);
                StorageUtils.setPreference(context, "download", "download_name", fileName);
                if (mShowProgress) {
                    registerContentObserver(context, id, mCallback);
                }

            } else {
                // When DownloadUtils reports that downloading is not possible, nothing is stored
                // and control passes to skipToDownloadManager.
                DownloadUtils.getInstance(context).skipToDownloadManager();
            }
        } else {
            ToastUtil.showMessage(context, "手机未安装SD卡");
        }
    }

    /**
     * 删除下载ID
     *
     * @param context
     * @param apkId
     */
    public static void removeDownloadId(Context context, long apkId) {
        // The preference is reset first, so a later downloadApk starts fresh.
        // DownloadManager.remove also deletes any partially or fully downloaded file for that id.
        StorageUtils.setPreference(context, "download", "download_id", -1l);
        DownloadUtils.getInstance(context).getDownloadManager().remove(apkId);
    }

    /**
     * 下载后安装
     *
     * @param url
     * @param title
     * @param desc
     * @param fileName
     */
    public void downloadApk(String url, String title, String desc, String fileName) {

        // With no stored id, a new download starts. A successful one is installed if it is a newer
        // build of this app, and is otherwise discarded and downloaded again. A failed one, or one
        // that is gone (cancelled), is downloaded again. Pending, running or paused downloads are
        // left to continue.
        long id = StorageUtils.getPreference(mContext, "download", "download_id", -1l);

        if (id != -1) {
            int status = DownloadUtils.getInstance(mContext).getDownloadStatus(id);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {//已经下载完成
                Uri uri = DownloadUtils.getInstance(mContext).getDownloadUri(id);
                if (uri != null) {
                    String path = uri.getPath();
                    PackageInfo apkInfo = getApkInfo(mContext, path);
                    // Example: installed version 12, downloaded APK version 13, so compare is true
                    // and the APK is installed. With an APK at version 12 the record is dropped
                    // and a new download starts.
                    boolean needInstall = compare(apkInfo, mContext);
                    if (needInstall) {
                        installApk(mContext, uri);
                        // No download runs in this case, so a full 100/100/100 report lets a
                        // progress dialog that is waiting for completion close.
                        if (mCallback != null) mCallback.onProgress(100, 100, 100, id);
                    } else {
                        removeDownloadId(mContext, id);
                        startDownload(mContext, url, title, desc, fileName);
                    }
                } else {
                    removeDownloadId(mContext, id);
                    startDownload(mContext, url, title, desc, fileName);
                }

            } else if (status == DownloadManager.STATUS_FAILED || status == -1) {//下载失败或已取消，重新下载
                // The stale id is not removed here. startDownload overwrites the stored id with
                // the new one.
                startDownload(mContext, url, title, desc, fileName);
            }
        } else {
            startDownload(mContext, url, title, desc, fileName);
        }

    }

}
