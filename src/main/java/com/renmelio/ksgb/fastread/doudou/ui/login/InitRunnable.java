/*
 * Runnable that calls SplashScreenActivity.initData; it is posted to the UI thread once device IDs
 * are fetched.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

class InitRunnable implements Runnable {
    final SplashScreenActivity activity;

    InitRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initData();
    }
}
