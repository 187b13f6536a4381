/*
 * Shows a hot-start splash ad dialog when the user comes back to the app more than 90 seconds
 * after leaving it with the home key. A broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS records
 * when the home key was pressed, but not while isRecentApps is set. The methods follow Activity
 * lifecycle steps: pause sets isRecentApps, and resume reads all three static fields, maybe shows
 * the dialog, then resets them. Stop and destroy dismiss any open dialog.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.common.fastread.doudou.common.business.ad.dialog.AdHotSplashDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;

import java.util.concurrent.TimeUnit;

public class LifecycleHelper {
    /**
     * These fields are static, so every instance and every activity shares one home-key state.
     */
    private static boolean isClickHome = false , isRecentApps = false;
    private static long mLastADTime = 0;//按下 home 键进入后台的时间
    /**
     * 90 000 milliseconds.
     */
    private long mADInterval = 1000 * 90;//点击退出到进入广告间隔的时间，单位为毫秒
    private AdHotSplashDialog mDialog;

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    isClickHome = true;
                    if (!isRecentApps) {
                        // The time is taken only if no pause has set isRecentApps since the last
                        // resume.
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    public void onActivityCreated(Activity activity){
        // The splash-page check also guards unregistering in onActivityDestroyed. The try blocks keep a
        // failed register or unregister from crashing the activity.
        if(!TextUtils.equals("splash_page",ActivityMgr.getInstance().getActivityTag(activity))
                && existTimeSplashAd()){
            try {
                activity.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityResumed(Activity activity){
        // mLastADTime > 0 is needed because after a reset to 0, canShowAD alone would pass.
        // Example: home pressed at T and resumed at T+100 s gives 100 000 > 90 000, so the dialog
        // shows; resuming at T+60 s does not.
        boolean showAd = isClickHome && canShowAD() && mLastADTime > 0 && existTimeSplashAd();
        Log.e("evan", "mLastADTime："+mLastADTime+"   isClickHome："+isClickHome+"   canShowAD："+canShowAD());
        if (showAd) {
            // The dialog is created 200 ms later on the main thread, and the finishing check is
            // made at that moment rather than on resume.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (activity != null && !activity.isFinishing()){
                    mDialog = new AdHotSplashDialog(activity);
                    mDialog.show();
                }
            }, 200, TimeUnit.MILLISECONDS);
        }
        // The state is reset on every resume, whether or not the dialog was shown, so each trip to
        // the background is judged once.
        isClickHome = false;
        mLastADTime = 0;
        isRecentApps = false;
    }

    private boolean canShowAD(){
        return (System.currentTimeMillis() - mLastADTime) > mADInterval;
    }

    private boolean existTimeSplashAd() {
        // The check is true when ADConfigs returns a config for this ad position.
        return ADConfigs.showAD(String.valueOf(114)) != null;
    }

    public void onActivityPaused(Activity activity){
        isRecentApps = true;
    }

    public void onActivityStopped(Activity activity){
        // The dialog is dismissed on stop so it does not outlive the visible activity.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void onActivitySaveInstanceState(Activity activity){
    }

    public void onActivityDestroyed(Activity activity){
        // Uses the same tag test as onActivityCreated so that unregistering matches registering.
        if(activity != null && !TextUtils.equals("splash_page",ActivityMgr.getInstance().getActivityTag(activity))){
            try {
                activity.unregisterReceiver(mHomeKeyEventReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void onActivityStarted(Activity activity){

    }
}
