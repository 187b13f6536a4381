/*
 * Checks a remote version service for a newer build and, when one exists, offers it through
 * VersionUpdateDialog and downloads the package. checkVersionFromNet enqueues the request,
 * isCanUpdateFromNet compares the returned upgrade_number with the installed version code, and the
 * listener hears the result. Confirming leads to downLoad, which hands the URL to DownloadHelper
 * with an optional progress dialog. One shared instance holds the pending call and the helper, so
 * clearReference can cancel or detach them, and the progress flag, which is read only when a
 * download starts.
 */
package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import com.renmelio.ksgb.fastread.common.versioncheck.VersionInfoBean;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionService;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadHelper;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionReqParams;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadObserver;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionUpdateManager {

    private static final int MAX_DAYS = 1;

    private static VersionUpdateManager sVersionUpdateManager;
    private Call<VersionInfoBean> mCall;
    private VersionService mVersionService;
    private DownloadHelper mHelper;
    private boolean mShowProgress;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static VersionUpdateManager getInstance() {
        if (sVersionUpdateManager == null) {
            sVersionUpdateManager = new VersionUpdateManager();
        }
        return sVersionUpdateManager;
    }

    public void setShowProgress(boolean mShowProgress) {
        this.mShowProgress = mShowProgress;
    }

    /**
     * The request is asynchronous and a download begins only after the user confirms, so setting
     * the flag after starting the request still takes effect.
     */
    public void checkVersion(Activity activity, boolean showProgress) {
        if (isNeedVersionUpdate(activity)) {
            // A non-manual check: no loading dialog and no toasts.
            checkVersionFromNet(activity, false);
        }
        mShowProgress = showProgress;
    }

    private IVersionUpdate mIVersionUpdate;

    /**
     * Told true before the update dialog appears, and false when the server version is not newer
     * or the request fails; not called for a cancelled call or an empty body.
     */
    public interface IVersionUpdate {
        void onCallBack(boolean hasNew);
    }

    public void setUpdateOnClickListener(IVersionUpdate updateOnClickListener) {
        mIVersionUpdate = updateOnClickListener;

    }

    /**
     * 如果isManual为true说明是用户主动检查 则显示加载框和已是最新版本的提示
     */
    public void checkVersionFromNet(Context context, boolean isManual) {
        if (mVersionService == null) {
            mVersionService = new RetrofitHelper().createService(VersionService.class);
        }
        // Replaces any earlier call, so clearReference can only cancel the most recent request.
        mCall = mVersionService.checkVersion(JsonUtils.jsonStrToMap(new VersionReqParams().toJsonStr()));
        // Created on every check, but shown and dismissed only for a manual check.
        LoadingDialog dialog = new LoadingDialog(context, "正在加载中");
        if (isManual) {
            dialog.show();
        }
        mCall.enqueue(new Callback<VersionInfoBean>() {
            @Override
            public void onResponse(Call<VersionInfoBean> call, Response<VersionInfoBean> response) {
                if (isManual) {
                    // Closed before the cancel check, so a call cancelled by clearReference still
                    // closes it, then returns without touching the context.
                    dialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                final VersionInfoBean infoBean = response.body();
                // An empty body ends the check silently, with no listener call and no toast.
                if (infoBean == null) {
                    return;
                }
                if (isCanUpdateFromNet(context, infoBean.result.data.upgrade_number)) {
                    if (mIVersionUpdate != null) {
                        mIVersionUpdate.onCallBack(true);
                    }
                    // The context must be an Activity here; a finishing activity gets no dialog.
                    VersionUpdateDialog.show((Activity) context, infoBean.result.data.upgrade_desc, new CustomDialog.Callback() {
                        @Override
                        public void onSure(Dialog dialog) {
                            //处理版本更新弹窗时，记录时间
                            StorageUtils.setPreference(context, "config", "version_update_time", System.currentTimeMillis());
                            //网络判断，如果是wifi 直接开始下载，如果不是wifi，弹出提醒框
                            if (NetUtils.getNetConnectType(context) == 1) {
                                // Connection type 1 asks for confirmation before downloading and
                                // type 0 downloads at once. Any other type starts nothing, though
                                // the update dialog is still dismissed below.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("确认更新");
                                builder.setMessage("当前环境不是WIFI，继续更新将耗损流量，是否确认继续？");
                                builder.setPositiveButton("确认更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        downLoad(context, infoBean.result.data.upgrade_download_url);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                // Skipped for a finishing activity, in which case no download
                                // starts.
                                if (!((Activity) context).isFinishing()) {
                                    builder.show();
                                }

                            } else if (NetUtils.getNetConnectType(context) == 0) {
                                downLoad(context, infoBean.result.data.upgrade_download_url);
                            }

                            // Runs after either branch, so the update dialog closes while the
                            // confirmation prompt stays open.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            //处理版本更新弹窗时，记录时间
                            StorageUtils.setPreference(context, "config", "version_update_time", System.currentTimeMillis());
                            // Cancelling stores the same timestamp as confirming.
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (mIVersionUpdate != null) {
                        mIVersionUpdate.onCallBack(false);
                    }
                    if (isManual) {
                        ToastUtil.showMessage(context, "已经是最新版本");
                    }
                }

            }

            @Override
            public void onFailure(Call<VersionInfoBean> call, Throwable t) {
                // Same order as in onResponse; on a real failure the listener hears false and a
                // manual check shows a toast.
                if (isManual) {
                    dialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (mIVersionUpdate != null) {
                    mIVersionUpdate.onCallBack(false);
                }
                if (isManual) {
                    ToastUtil.showMessage(context, "检查更新失败，请检查网络");
                }

            }
        });

    }

    public static boolean isCanUpdateFromNet(Context context, String upgrade_num) {

        //1.upgrade_number为空则返回false
        if (TextUtils.isEmpty(upgrade_num)) {
            return false;
        }
        // trim allows padding; with installed code 12, " 13 " returns true and "12" returns false.
        // A non-numeric value makes parseInt throw NumberFormatException.
        int newUpgradeNum = Integer.parseInt(upgrade_num.trim());

        //2.获取当前版本号
        int versionCode = Utils.getVersionCode(context);

        //3.根据版本对比
        return versionCode < newUpgradeNum ? true : false;
    }


    /**
     * 下载
     */
    private void downLoad(final Context context, String upgradeDownloadUrl) {
        // Stays null when progress is off, so DownloadHelper receives no progress callback.
        DownloadObserver.ProgressCallback callback = null;
        final ProgressDialog dialog;
        if (mShowProgress) {
            dialog = new ProgressDialog(context);
            // 设置进度条风格，风格为长形，有刻度的
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 设置ProgressDialog 提示信息
            dialog.setMessage("下载中...");
            // 设置ProgressDialog 的进度条是否不明确
            dialog.setIndeterminate(false);
            // 设置ProgressDialog 是否可以按退回按键取消
            dialog.setCancelable(false);
            // 显示此对话框
            dialog.show();

            callback = new DownloadObserver.ProgressCallback() {
                @Override
                public void onProgress(int progress, int total, int precent, long id) {
                    Log.d("wcy", "progress:" + precent);
                    if (dialog.isShowing()) {
                        dialog.setProgress(precent);
                    }
                    // 下载失败或被取消（下载记录已不存在）时也关闭
                    int status = DownloadUtils.getInstance(context).getDownloadStatus(id);
                    // && binds tighter than ||, so the dialog closes when progress equals total
                    // with precent at least 100, or when the status is STATUS_FAILED or -1. For
                    // example, 500 of 1000 at 50 with a running status keeps it open.
                    if (progress == total && precent >= 100
                            || status == DownloadManager.STATUS_FAILED || status == -1) {
                        dialog.dismiss();
                    }
                }
            };
        }
        // Replaces the previous helper, so clearReference detaches only the latest download.
        mHelper = new DownloadHelper(context, callback);
        mHelper.downloadApk(upgradeDownloadUrl, context.getString(R.string.app_name), "点击安装", context.getString(R.string.app_name));
    }

    /**
     * Detaching the helper and cancelling the call make the pending callbacks return early. The
     * fields are not cleared, so a repeated call acts on the same objects again.
     */
    public void clearReference() {
        if (mHelper != null) {
            mHelper.detach();
        }
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Always true, so checkVersion queries the server on every call.
     */
    public static boolean isNeedVersionUpdate(Context context) {
        return true;
    }
}
