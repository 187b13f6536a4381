/*
 * Shows a splash ad when the user comes back to the app after pressing Home and staying away
 * longer than the interval. A broadcast receiver catches the Home key and records the time. The
 * pause and resume callbacks toggle isRecentApps, which decides whether that time is stored. On
 * the next onActivityStarted the helper checks the stored time, shows or hides the ad container of
 * the BaseActivity, and then resets both the Home flag and the time. As a result, one trip to the
 * background leads to at most one ad check. The view fields always point at the views of the most
 * recently started BaseActivity, and the ad callbacks act on those views.
 */
package com.renmelio.ksgb.fastread.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告
 * 拉取时机：按Home键切到后台后再切回前台，超过5分钟展示
 */

public class LifecycleHelper {
    /**
     * Zero means no Home press has been recorded since the last check or activity creation.
     */
    private long mLastADTime = 0L;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private long mADInterval = 5 * 60 * 1000;

    private TextView mSkipView;
    private ImageView mLogoView;
    private FrameLayout mAdContainer;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Set by the receiver when Home is pressed and cleared after each onActivityStarted check.
     */
    private boolean isClickHome = false;
    /**
     * True between a pause and the next resume. While it is true, a Home press sets isClickHome
     * but does not record a timestamp.
     */
    private boolean isRecentApps = false;

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    public void onActivityCreated(Activity activity) {
        //按下HOME键属于另一个Activity，这是系统的一个发出的Intent Broadcast
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Each created activity registers this same receiver instance. onActivityDestroyed
        // unregisters it from that activity.
        activity.registerReceiver(mHomeKeyEventReceiver, filter);
        mLastADTime = 0L;
    }

    public void onActivityStarted(final Activity activity) {

        // Ads are considered only when a splash-position config is returned; otherwise the
        // container visibility is left untouched.
        ADConfigBean adConfig = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_SPLASH));
        if (adConfig != null) {
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    BaseActivity ba = (BaseActivity) activity;
                    mAdContainer = ba.getAdContainer();
                    mSkipView = ba.getSkipView();
                    mLogoView = ba.getLogo();

                    // The mLastADTime > 0 check is needed because canShowAD compares against 0 as
                    // a huge elapsed time. Example: Home pressed at time T and the app returns at
                    // T+360000 ms; 360000 > 300000, so the ad shows. Returning at T+240000 hides
                    // it.
                    boolean canShow = isClickHome && canShowAD() && mLastADTime > 0L;
                    if (canShow) {
                        Log.d("AD_DEMO", "showAD");
                        mAdContainer.removeAllViews();
                        fetchSplashAD(activity, mAdContainer, mSkipView, activity.getString(R.string.ad_app_id), activity.getString(R.string.ad_splash_pos_id));
                        mAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        mAdContainer.setVisibility(View.INVISIBLE);
                        mSkipView.setVisibility(View.INVISIBLE);
                        mLogoView.setVisibility(View.INVISIBLE);
                    }
                    // Resetting here means a later start without a new Home press cannot show
                    // another ad.
                    isClickHome = false;
                    mLastADTime = 0L;
                }
            }
        }
    }

    public void onActivityResumed(Activity activity) {

        isRecentApps = false;
    }

    public void onActivityPaused(Activity activity) {

        isRecentApps = true;

    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity) {

    }

    public void onActivityDestroyed(Activity activity) {

        if (activity != null) {
            activity.unregisterReceiver(mHomeKeyEventReceiver);
        }
    }

    /**
     * The final argument 0 is passed as the SplashAD fetch delay. The listener updates the shared
     * view fields rather than the passed-in views.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId) {
        new SplashAD(activity, adContainer, skipContainer, appId, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d("AD_DEMO", "SplashADDismissed");
                mSkipView.setVisibility(View.INVISIBLE);
                mLogoView.setVisibility(View.INVISIBLE);
                mAdContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onADPresent() {
                Log.d("AD_DEMO", "SplashADPresent");
                mSkipView.setVisibility(View.VISIBLE);
                mLogoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d("AD_DEMO",
                        String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                                adError.getErrorCode(), adError.getErrorMsg()));
                mSkipView.setVisibility(View.INVISIBLE);
                mLogoView.setVisibility(View.INVISIBLE);
                mAdContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
                // millisUntilFinished is rounded to whole seconds. For example, 2600 ms
                // shows "点击跳过 3".
                mSkipView.setText(String.format(SKIP_TEXT,
                        Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADClicked() {
                Log.d("AD_DEMO", "SplashADClicked");
            }
        }, 0);
    }

    /**
     * Returns true when more than mADInterval ms have passed since mLastADTime.
     */
    private boolean canShowAD() {
        long now = System.currentTimeMillis();
        return now - mLastADTime > mADInterval;
    }
}
