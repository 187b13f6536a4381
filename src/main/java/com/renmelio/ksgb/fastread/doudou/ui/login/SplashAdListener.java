/*
 * Relays splash-ad callbacks into SplashScreenActivity's shared fields and navigation methods. Any
 * load result or placeholder callback clears isAdCallbackFailure, so the activity's timeout
 * message stops forcing navigation. A failed load hides the skip view and goes straight to the
 * main screen. A closed ad defers to next().
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

class SplashAdListener implements AdSplashListener {
    final SplashScreenActivity activity;

    SplashAdListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoadSucceeded(View view) {
        activity.isAdCallbackFailure = false;
    }

    @Override
    public void onAdLoadFailed() {
        activity.isAdCallbackFailure = false;
        DisplayUtils.gone(activity.skipView);
        activity.startMainActivity();
    }

    @Override
    public void onADClosed() {
        // next() navigates only when canJump is already true, so a close that arrives while the
        // activity is paused waits for onResume.
        activity.next();
    }

    @Override
    public void isShowSkipView(boolean isShow) {

    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onFastADClosed(Timer mTimer) {//待关闭定时器
        // Kept on the activity so onDestroy can cancel this timer.
        activity.mTimer = mTimer;
    }

    @Override
    public void onJump(boolean canJump) {
        // The canJump write is scheduled on the main thread 500 ms later, the same thread where
        // onResume and onPause read and write the flag.
        AndroidSchedulers.mainThread().scheduleDirect(() -> activity.canJump = canJump, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onRealShow() {

    }

    @Override
    public void onSplashHolder(boolean isLoadFailure) {
        activity.isAdCallbackFailure = false;
    }

    @Override
    public void onBackAd(Object ad) {

    }
}
