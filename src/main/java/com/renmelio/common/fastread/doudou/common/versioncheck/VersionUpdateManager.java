/*
 * Checks the server for a newer app version and drives the update dialogs through the
 * AllenVersionChecker library. checkVersionFromNet builds the request URL, parses the JSON reply
 * with Gson, and returns UIData only when the server's upgrade number exceeds the installed
 * version code; the other request outcomes post SerialEvent(2) on the default EventBus. The two
 * dialog factories read forceDownload from that UIData to decide whether the user may dismiss
 * them. clear() detaches the listener from the library's static builder.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.eventbus.SerialEvent;
import com.allenliu.versionchecklib.v2.ui.VersionService;
import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.app.config.ServerDefaults;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class VersionUpdateManager {
    /**
     * Set only from a reply that offers an upgrade: true exactly when is_force_upgrade equals "1",
     * otherwise it keeps its previous value.
     */
    public static boolean isForceDownload = false;
    private static VersionUpdateManager sVersionUpdateManager;

    /**
     * Created lazily on the first call and returned unchanged afterwards.
     */
    public static VersionUpdateManager getInstance() {
        if (null == sVersionUpdateManager) {
            sVersionUpdateManager = new VersionUpdateManager();
        }

        return sVersionUpdateManager;
    }

    /**
     * Automatic check: isManual is false, so an up-to-date result shows no toast.
     */
    public void checkVersion(Activity activity, boolean backgroundDownload) {
        checkVersionFromNet(activity, backgroundDownload , false);
    }

    public static boolean isCanUpdateFromNet(Context context, String versionNumber) {
        if (TextUtils.isEmpty(versionNumber)) {
            return false;
        }

        // Non-numeric text makes parseInt throw; inside the request listener that lands in its
        // catch block. Example: installed code 12 and versionNumber " 13 " trims to 13, so 12 < 13
        // returns true.
        int versionNo = Integer.parseInt(versionNumber.trim());
        return Utils.getVersionCode(context) < versionNo;
    }

    public void checkVersionFromNet(Context context, boolean backgroundDownload, boolean isManual) {

        // Silent background downloads only run on Wi-Fi; without it the method returns before any
        // request and posts no event.
        if(backgroundDownload){
            if(!NetUtils.isWifiConnected(context)){
                return;
            }
        }

        VersionService.enqueueWork(context.getApplicationContext());

        // MAIN_HOST from the server config is used when non-empty, else the default host; the
        // check path is appended with no separator, and Utils.linkUrl adds the VersionUpdateParams
        // map as query parameters.
        AllenVersionChecker.getInstance()
                .requestVersion()
                .setRequestUrl(Utils.linkUrl((TextUtils.isEmpty(Xutils.getServerConfig("MAIN_HOST")) ? ServerDefaults.DEFAULT_MAIN_HOST : Xutils.getServerConfig("MAIN_HOST")) + "app/version/check", new VersionUpdateParams().toMap()))

                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String s) {
                        LogUtil.logd("dev---", "result:" + s);
                        try {
                            Gson gson = new Gson();
                            VersionInfoBean versionInfoBean = gson.fromJson(s, VersionInfoBean.class);
                            // A reply lacking the result, its data, the upgrade number or the
                            // download URL is handled like "no update": the event is posted and
                            // control falls through to the toast check and null return below.
                            if (versionInfoBean == null || versionInfoBean.result == null || versionInfoBean.result.data == null
                                    || TextUtils.isEmpty(versionInfoBean.result.data.upgrade_number)
                                    || TextUtils.isEmpty(versionInfoBean.result.data.upgrade_download_url)) {
                                EventBus.getDefault().post(new SerialEvent(2));
                            } else if(isCanUpdateFromNet(context, versionInfoBean.result.data.upgrade_number)) {
                                // The red point is switched on before the UIData is returned, so
                                // it shows even if the dialog is dismissed.
                                RedPointCenter.getInstance().refreshVersionRedPoint(true);
                                isForceDownload = "1".equals(versionInfoBean.result.data.is_force_upgrade);
                                // This is the only non-null return; the title is fixed text and
                                // forceDownload is copied into the bundle that both dialog
                                // factories receive.
                                return UIData.create().setDownloadUrl(versionInfoBean.result.data.upgrade_download_url)
                                        .setTitle("版本升级")
                                        .setContent(versionInfoBean.result.data.upgrade_desc)
                                        .setForceDownload(isForceDownload);
                            } else {
                                EventBus.getDefault().post(new SerialEvent(2));
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(new SerialEvent(2));
                            // Returning here skips the toast below, so a manual check that fails
                            // to parse shows no message.
                            return null;
                        }

                        // Reached only from the two "no update" branches above.
                        if(isManual) {
                            ToastUtil.showStaticMessage("已经是最新版本了");
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // Request failures post the same event as "no update" but never show the
                        // toast, even on a manual check.
                        EventBus.getDefault().post(new SerialEvent(2));
                        LogUtil.logd("dev---", "msg:" + message);
                    }
                }).setCustomVersionDialogListener(createVersionDialog())
                .setCustomDownloadingDialogListener(createDownLoadingDialog())
                .setSilentDownload(backgroundDownload)
                .setShowNotification(true)
                .executeMission(context);
    }


    private CustomVersionDialogListener createVersionDialog() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_version_update_layout);//版本更新弹框
            baseDialog.setCanceledOnTouchOutside(true);
            // With a null bundle the dialog keeps outside-touch cancelling and gets no text, close
            // handling or dismiss listener.
            if (versionBundle != null) {
                baseDialog.setCancelable(!versionBundle.forceDownload);//如果强制更新，则设置Dialog在用户点击返回或点击外部时均不做任何反应。
                TextView textView = (TextView) baseDialog.findViewById(R.id.desc);
                textView.setText(versionBundle.getContent());
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                View closeIcon = baseDialog.findViewById(R.id.close);
                // INVISIBLE keeps the icon's layout space while hiding it, and no click listener
                // is attached for forced updates.
                if (versionBundle.forceDownload) {
                    closeIcon.setVisibility(View.INVISIBLE);
                } else {
                    closeIcon.setVisibility(View.VISIBLE);
                    closeIcon.setOnClickListener(v -> {
                        baseDialog.cancel();
                    });
                }
                // Every dismissal, by the close icon or any other way, posts SerialEvent(2), the
                // same event the no-update paths post.
                baseDialog.setOnDismissListener(dialog -> {
                    EventBus.getDefault().post(new SerialEvent(2));
                });
            }

            return baseDialog;
        };
    }

    /**
     * @Description:create custom download dialog
     */
    private CustomDownloadingDialogListener createDownLoadingDialog() {
        return new CustomDownloadingDialogListener() {

            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // A fresh dialog is inflated on each call; updateUI then finds the bar and label
                // by id on whatever dialog it is given.
                BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_version_down_loading_layout);
                // Outside touches never close the downloading dialog; back-key cancelling depends
                // on forceDownload below.
                baseDialog.setCanceledOnTouchOutside(false);
                if (versionBundle != null) {
                    baseDialog.setCancelable(!versionBundle.forceDownload);
                }
                // The bar is display-only: disabled and unfocusable, with a 0 to 100 range
                // matching the percentage written in updateUI.
                SeekBar seekBar = (SeekBar) baseDialog.findViewById(R.id.sb);
                seekBar.setMax(100);
                seekBar.setClickable(true);
                seekBar.setEnabled(false);
                seekBar.setSelected(false);
                seekBar.setFocusable(false);
                View closeIcon = baseDialog.findViewById(R.id.versionchecklib_loading_dialog_cancel);
                if (versionBundle != null) {
                    // With a null bundle the close icon keeps the visibility set in the layout.
                    closeIcon.setVisibility(versionBundle.forceDownload ? View.INVISIBLE : View.VISIBLE);
                }
                return baseDialog;
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.sb);
                TextView tvPercentage = (TextView) dialog.findViewById(R.id.tvPercentage);
                // Example: progress 42 sets the bar to 42 of 100 and the label to "42%".
                seekBar.setProgress(progress);
                tvPercentage.setText(progress + "%");
            }

            @Override
            public void onComplete(View view) {
                // Recolours the view the library hands over with the theme fill and white text.
                SuperTextView textView = (SuperTextView) view;
                textView.setSolid(textView.getContext().getResources().getColor(R.color.theme));
                textView.setTextColor(Color.WHITE);
            }
        };
    }

    /**
     * Removes the listener, which captures the context passed to checkVersionFromNet, then drops
     * the static builder; does nothing when no builder exists.
     */
    public void clear() {
        if (VersionService.builder != null) {
            if (VersionService.builder.getRequestVersionBuilder() != null) {
                VersionService.builder.getRequestVersionBuilder().setRequestVersionListener(null);
            }
            VersionService.builder = null;
        }
    }
}
