/*
 * Single shared manager that checks for and downloads app updates. checkVersion applies the
 * interval and auto-update preferences before calling checkVersionFromNet. That method queries
 * VersionService and, when the server's upgrade number is higher than the installed version code,
 * shows an update dialog. Choosing to update calls downLoad, which starts a DownloadHelper and, if
 * progress display is on, shows a ProgressDialog fed by DownloadObserver callbacks. Both buttons
 * of the update dialog store the current time, which restarts the interval. clearReference
 * detaches the current helper and cancels the last request.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：版本更新管理<br/>
 */

public class VersionUpdateManager {
    private static VersionUpdateManager sVersionUpdateManager;
    /**
     * Used as days > MAX_DAYS, so an automatic check needs at least two whole days since the
     * stored time.
     */
    private static final int MAX_DAYS = 1;//升级检测间隔天数
    private Call<VersionInfoBean> mCall;
    private VersionService mVersionService;
    private DownloadHelper mHelper;
    /**
     * Read only when the user confirms a download, so its value at tap time decides whether a
     * progress dialog appears.
     */
    private boolean mShowProgress;

    public static VersionUpdateManager getInstance() {
        if (sVersionUpdateManager == null) {
            sVersionUpdateManager = new VersionUpdateManager();
        }
        return sVersionUpdateManager;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    /**
     * APP版本升级检测
     *
     * @param showProgress 下载时是否显示进度
     */
    public void checkVersion(Activity context, boolean showProgress) {
        if (isNeedVersionUpdate(context)) {
            checkVersionFromNet(context, false);
        }
        // Assigned after the request is enqueued, but read only in the later click handlers, so
        // this check still uses the new value.
        mShowProgress = showProgress;
    }

    public void checkVersionFromNet(final Context context, final boolean isManual) {
        // Created on first use and reused for later checks.
        if (mVersionService == null) {
            RetrofitHelper helper = new RetrofitHelper();
            mVersionService = helper.createService(VersionService.class);
        }

        // The request object is serialized to JSON and turned back into a flat string map, as
        // @QueryMap requires.
        Map<String, String> params = JsonUtils.jsonStrToMap(new VersionReqParams().toJsonStr());
        Call<VersionInfoBean> call = mVersionService.checkVersion(params);
        // Only the latest call is kept, so clearReference can cancel just that one.
        mCall = call;
        final LoadingDialog dlg = new LoadingDialog(context, "正在加载中");
        // The loading dialog and the result toasts appear only for manual checks. Automatic checks
        // stay silent unless an update exists.
        if (isManual) {
            dlg.show();
        }
        call.enqueue(new Callback<VersionInfoBean>() {
            @Override
            public void onResponse(Call<VersionInfoBean> call, Response<VersionInfoBean> response) {
                if (isManual) {
                    dlg.dismiss();
                }
                // The loading dialog is dismissed before the cancellation check, so a cancelled
                // manual check does not leave it on screen.
                if (call.isCanceled()) return;
                final VersionInfoBean versionInfoBean = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, shows nothing, even on a
                // manual check.
                if (versionInfoBean != null) {
                    boolean needUpdate = isCanUpdateFromNet(context, versionInfoBean.result.data.upgrade_number);
                    if (needUpdate) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("版本更新");
                        builder.setMessage(versionInfoBean.result.data.upgrade_desc);
                        builder.setPositiveButton("立即更新", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping either button stamps the time, so the next automatic
                                // check waits out the interval again.
                                StorageUtils.setPreference(context, "config",
                                        "version_update_time", System.currentTimeMillis());
                                final int connType = NetUtils.getNetConnectType(context);
                                // Type 1 is the case whose message says the network is not WiFi,
                                // so it asks for confirmation first. Type 0 downloads at once. Any
                                // other value does nothing.
                                if (connType == 1) {
                                    AlertDialog.Builder confirmBuilder = new AlertDialog
                                            .Builder(context);
                                    confirmBuilder.setTitle("确认更新");
                                    confirmBuilder.setMessage("当前环境不是WIFI，" + "继续更新将耗损流量，是否确认继续？");
                                    confirmBuilder.setPositiveButton("确认更新", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int
                                                which) {
                                            downLoad(context, versionInfoBean.result.data
                                                    .upgrade_download_url);
                                        }
                                    });
                                    confirmBuilder.setNegativeButton("取消", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int
                                                which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // The context is cast to Activity here and again below, so
                                    // callers must pass an Activity even though the parameter is a
                                    // Context. Any other context makes the cast throw.
                                    if (!((Activity) context).isFinishing())
                                        confirmBuilder.show();
                                } else if (connType == 0) {
                                    downLoad(context, versionInfoBean.result.data
                                            .upgrade_download_url);
                                }
                            }
                        });
                        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StorageUtils.setPreference(context, "config",
                                        "version_update_time", System.currentTimeMillis());
                            }
                        });
                        if (!((Activity) context).isFinishing()) {
                            AlertDialog dialog = builder.show();
                            // Neither back nor an outside tap closes the dialog, so the user must
                            // pick a button, and both buttons record the check time.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        if (isManual) ToastUtil.showMessage(context, "已经是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfoBean> call, Throwable t) {
                if (isManual) {
                    dlg.dismiss();
                }
                // A failure caused by cancellation is not reported to the user.
                if (call.isCanceled()) return;
                if (isManual) ToastUtil.showMessage(context, "检查更新失败，请稍后重试");
            }
        });
    }

    /**
     * 达到间隔时间才能进行升级
     *
     * @return false 近期不需要升级
     */
    public static boolean isNeedVersionUpdate(Context context) {
        // The default of 0 puts the last check far in the past, so the first automatic check runs
        // when auto-update is on.
        long time = StorageUtils.getPreference(context, "config", "version_update_time", 0l);
        long currentTime = System.currentTimeMillis();
        // Integer division counts whole days. Example: 47 hours gives 1, which is not above
        // MAX_DAYS, while 49 hours gives 2, which is.
        long days = (currentTime - time) / (1000 * 60 * 60 * 24);
        // Auto-update is on unless the "is_auto_update" preference has been set to false.
        boolean isAutoUpdate = StorageUtils.getPreference(context, "config", "is_auto_update",
                true);
        return isAutoUpdate && days > MAX_DAYS;
    }

    /**
     * 可以升级
     *
     * @return false 不需要升级
     */
    public static boolean isCanUpdateFromNet(Context context, String updateVersion) {
        boolean isCanVersionUpdate = false;
        // A null or empty version means no update. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(updateVersion)) {
            int upgrade_version_code = -1;
            upgrade_version_code = Integer.parseInt(updateVersion.trim());
            int currentVersionCode = Utils.getVersionCode(context);
            // Example: installed code 12 and server value " 13 ", which trims to 13, give true. A
            // server value of 12 gives false.
            isCanVersionUpdate = currentVersionCode < upgrade_version_code;
        }
        return isCanVersionUpdate;
    }


    private void downLoad(final Context context, String url) {
        // The callback stays null when progress is off, so DownloadHelper registers no observer.
        DownloadObserver.ProgressCallback callback = null;
        if (mShowProgress) {
            // The progress dialog cannot be cancelled. The callback closes it once
            // bytes_downloaded equals bytes_total and progress reaches 100, or once the download
            // has failed or is gone (cancelled).
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("下载中...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
            callback = new DownloadObserver.ProgressCallback() {
                @Override
                public void onProgress(int bytes_downloaded, int bytes_total, int progress, long
                        id) {
                    Log.d("updlog", "progress:" + progress);
                    if (dialog.isShowing()) dialog.setProgress(progress);
                    // The status is read anew on each report. A failed download, or a status of
                    // -1, closes the dialog even though the bytes never match.
                    int status = DownloadUtils.getInstance(context).getDownloadStatus(id);
                    if (bytes_downloaded == bytes_total && progress >= 100
                            || status == DownloadManager.STATUS_FAILED || status == -1) dialog.dismiss();
                }
            };
        }

        // mHelper is kept so clearReference can detach the observer of the most recent download.
        mHelper = new DownloadHelper(context, callback);
        // The app name is used both as the download title and as the file name, so installApk
        // later looks for "<app name>.apk" in Downloads.
        mHelper.downloadApk(url, context.getString(R.string.app_name), "点击安装", context
                .getString(R.string.app_name));
    }

    public void clearReference() {
        // Both steps are guarded by null checks, so this is harmless before any check or download
        // has started.
        if (mHelper != null) {
            mHelper.detach();
        }
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
