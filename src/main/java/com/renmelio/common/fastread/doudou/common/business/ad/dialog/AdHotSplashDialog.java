/*
 * Shows the same position-114 splash as AdHotSplashActivity, as a fullscreen, non-cancelable
 * dialog over the given activity. onCreate starts AdUtils.fetchAdUtil with that activity rather
 * than the dialog's context. Skip taps, the ad closing and a load failure all route to dismiss().
 * The dismiss override is the single cleanup point: it cancels the timer received through
 * onFastADClosed and runs AdUtils.destroyAd on the container before closing the window.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener;

import java.util.Timer;

/**
 * 热启动开屏弹窗：the splash ad of position 114 over the current screen; it closes when the ad
 * closes, is skipped or fails to load.
 */
public class AdHotSplashDialog extends Dialog implements SplashAdListener {

    private final Activity activity;
    private ViewGroup splashContainer;
    private Timer timer;

    public AdHotSplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ad_hot_splash);
        // The back key cannot close the dialog, so within this class only the skip view, the ad's
        // close and a failed load end it.
        setCancelable(false);
        splashContainer = findViewById(R.id.splash_container);
        TextView skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(v -> dismiss());
        AdUtils.fetchAdUtil(activity, splashContainer, skipView, AdHotSplashActivity.POSITION_SPACE_TIME_SPLASH, 0, 0, this);
    }

    @Override
    public void dismiss() {
        if (timer != null) timer.cancel();
        AdUtils.destroyAd(splashContainer);
        // super.dismiss runs only while the dialog is showing and the host activity is not
        // finishing. A second call, say a skip followed by a close, repeats only the cleanup;
        // Timer.cancel has no effect after the first time.
        if (isShowing() && !activity.isFinishing()) super.dismiss();
    }

    @Override
    public void onAdLoadSucceeded(View view) {
    }

    @Override
    public void onAdLoadFailed() {
        dismiss();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onADClosed() {
        dismiss();
    }

    @Override
    public void onBackAd(Object ad) {
    }

    @Override
    public void onSplashHolder(boolean success) {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void isShowSkipView(boolean isShowSkipView) {
    }

    @Override
    public void onFastADClosed(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onJump(boolean isJump) {
    }
}
