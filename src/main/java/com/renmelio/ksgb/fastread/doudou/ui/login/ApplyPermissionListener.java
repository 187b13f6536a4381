/*
 * Receives permission-request outcomes from AdSplashPermissionHelper on behalf of
 * SplashScreenActivity and decides whether SDK setup may go ahead. When the helper reports that
 * all permissions have been applied, MIUI devices on KitKat or later are also checked for
 * phone-state access. If that access is missing, a dialog sends the user to the system app-details
 * settings or closes the splash. Every other case calls the activity's initSdk.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.common.fastread.doudou.common.util.OSUtils;

class ApplyPermissionListener implements AdSplashPermissionHelper.OnApplyPermissionListener {
    final SplashScreenActivity activity;

    ApplyPermissionListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApplyOnPermission(int requestCode) {
    }

    @Override
    public void onAfterApplyAllPermission() {
        if (OSUtils.isMIUI()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!OSUtils.isMIUReadPhoneStateAuthorized(activity)) {
                    new AlertDialog.Builder(activity)
                            .setMessage("打开应用程序需要电话、定位和存储空间权限，方便标识身份和存储用戶数据，请进入设置页面授予权限。")
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                //打开APP的详情设置
                                Intent appIntent = new Intent();

                                appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package-scheme URI carrying this app's package name selects
                                // this app's own details page.
                                appIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                try {
                                    // The result comes back through
                                    // SplashScreenActivity.onActivityResult, which forwards it to
                                    // the permission helper.
                                    activity.startActivityForResult(appIntent, 0);
                                } catch (ActivityNotFoundException e) {//有可能出现找不到模块
                                    // When no settings screen can be opened, the splash closes
                                    // instead of waiting.
                                    activity.finish();
                                }
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                activity.finish();
                            }).show();
                    // Returning here keeps initSdk from running while the dialog decides the
                    // outcome.
                    return;
                }
            }
        }
        activity.initSdk(ApplicationContext.context());
    }

    @Override
    public void onApplyFailure() {
    }
}
