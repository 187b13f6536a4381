/*
 * A full-screen activity for splash position 114 that acts as its own SplashAdListener. onCreate
 * inflates the splash layout and gives the container and skip text to AdUtils.fetchAdUtil. Every
 * ending calls finish(): a skip tap, the ad closing or a load failure. A Timer handed over through
 * onFastADClosed is kept, so that onDestroy can cancel it and run AdUtils.destroyAd on the
 * container. The other callbacks are left empty.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener;

import java.util.Timer;

/**
 * 热启动开屏：the splash ad of position 114 shown when the app comes back to the front after a
 * while; the screen closes when the ad closes, is skipped or fails to load.
 */
public class AdHotSplashActivity extends FragmentActivity implements SplashAdListener {

    /**
     * Position number requested both by this activity and by AdHotSplashDialog.
     */
    public static final int POSITION_SPACE_TIME_SPLASH = 114;

    private ViewGroup splashContainer;
    private Timer timer;

    public static void startSplashPage(Activity activity) {
        activity.startActivity(new Intent(activity, AdHotSplashActivity.class));
        // Called right after startActivity, so the switch to the splash screen has no transition
        // animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ad_hot_splash);
        splashContainer = findViewById(R.id.splash_container);
        TextView skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(v -> finish());
        AdUtils.fetchAdUtil(this, splashContainer, skipView, POSITION_SPACE_TIME_SPLASH, 0, 0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null unless onFastADClosed ran; cancelling it stops any task still scheduled on
        // it.
        if (timer != null) timer.cancel();
        AdUtils.destroyAd(splashContainer);
    }

    @Override
    public void onAdLoadSucceeded(View view) {
    }

    @Override
    public void onAdLoadFailed() {
        finish();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onADClosed() {
        finish();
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
