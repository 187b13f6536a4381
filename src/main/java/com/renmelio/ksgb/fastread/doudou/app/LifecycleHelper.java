/*
 * Shows an ad overlay when the user comes back to the app after leaving with the home key for more
 * than five minutes, and hides or updates that overlay from ad callbacks. A broadcast receiver,
 * registered on each created activity, records the home press and its time. On resume of a
 * BaseActivity, the overlay views are looked up and the elapsed time is checked. If the checks
 * pass, AdUtils fetches an ad with this object as listener. The timer received from onFastADClosed
 * is cancelled when an activity stops or is destroyed.
 */
package com.renmelio.ksgb.fastread.doudou.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.module.ad.AdUtils;
import com.renmelio.ksgb.fastread.doudou.module.ad.SplashAdListener;

import java.util.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LifecycleHelper implements SplashAdListener {

    /**
     * Time in ms of the last home press the receiver recorded; 0 means none. Activity creation and
     * every BaseActivity resume reset it to 0, so each time away counts only once.
     */
    private long mLastADTime = 0;
    private FrameLayout mAdContainer;
    private TextView mSkipView;
    private ImageView mLogoView;

    /**
     * 300000 ms, that is five minutes: the shortest time away that still lets a return show an ad.
     */
    private long mADInterval = 1000 * 60 * 5;

    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Timer handed over by onFastADClosed; it is kept only so that stop and destroy can cancel it.
     */
    private Timer mTimer;
    private boolean isClickHome = false, isRecentApps;

    public void onActivityCreated(Activity activity) {
        mLastADTime = 0;
        activity.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {

        if(activity instanceof BaseActivity){
            BaseActivity base = (BaseActivity) activity;
            mAdContainer = base.getAdContainer();
            mSkipView = base.getSkipView();
            mLogoView = base.getLogo();
            // All three must hold. Example: home pressed at T and resume at T+360000 gives 360000
            // > 300000, so an ad is fetched. A resume at T+120000 fetches nothing.
            boolean isShowAd = isClickHome && canShowAD() && mLastADTime > 0;
            if(isShowAd) {
                mAdContainer.setVisibility(View.VISIBLE);
                AdUtils.fetchAdUtil(activity,mAdContainer,mSkipView,1,0,0,this);
            }
            // Cleared on every BaseActivity resume, whether or not an ad was shown, so the next ad
            // needs a new home press.
            isClickHome = false;
            mLastADTime = 0;
        }
        isRecentApps = false;
    }

    public void onActivityPaused(Activity activity) {
        // Stays true from any pause until the next resume; while it is true the receiver sets
        // isClickHome but leaves mLastADTime unchanged.
        isRecentApps = true;
    }

    public void onActivityStopped(Activity activity) {
        if(mTimer != null)
            mTimer.cancel();
        // Dropping the views makes onAdLoadFailed and onADClosed return early, and onADTick skip
        // its update, for callbacks that arrive after the stop.
        mAdContainer = null;
        mSkipView = null;
    }

    public void onActivitySaveInstanceState(Activity activity) {

    }

    public void onActivityDestroyed(Activity activity) {
        if(activity != null){
            try {
                // The same receiver object is registered for every created activity; an unregister
                // that throws is swallowed so destruction goes on.
                activity.unregisterReceiver(mHomeKeyEventReceiver);
            }catch (Exception e){}
        }
        if(mTimer != null)
            mTimer.cancel();
    }

    private boolean canShowAD(){

        return (System.currentTimeMillis() - mLastADTime) > mADInterval;
    }

    private String SYSTEM_REASON = "reason", SYSTEM_HOME_KEY = "homekey", SYSTEM_HOME_KEY_LONG = "recentapps";

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = paramIntent.getStringExtra(SYSTEM_REASON);
                // Only the home-key reason counts; other reasons, including the recent-apps one,
                // change nothing.
                if (TextUtils.equals(reason,SYSTEM_HOME_KEY)){
                    isClickHome = true;

                    if(!isRecentApps){
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoadSucceeded(@Nullable View view) {
        DisplayUtils.visible(mSkipView,mLogoView);
    }

    @Override
    public void onAdLoadFailed() {
        // Returns early when the container is gone or not visible, so an overlay that was never
        // shown is left alone.
        if(mAdContainer == null || mAdContainer.getVisibility() != View.VISIBLE){
            return;
        }
        mSkipView.setVisibility(View.INVISIBLE);
        mLogoView.setVisibility(View.INVISIBLE);
        mAdContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClosed() {

        if(mAdContainer == null || mAdContainer.getVisibility() != View.VISIBLE){
            return;
        }
        mSkipView.setVisibility(View.INVISIBLE);
        mLogoView.setVisibility(View.INVISIBLE);
        mAdContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {

        if(mSkipView != null){
            // Rounds to the nearest second: 2400 ms shows 2, 2500 ms shows 3.
            mSkipView.setText(String.format(SKIP_TEXT,Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onBackAd(@NotNull Object o) {

    }

    @Override
    public void onFastADClosed(@NotNull Timer timer) {

        this.mTimer = timer;
    }
}
