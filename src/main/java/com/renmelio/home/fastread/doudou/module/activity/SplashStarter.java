package com.renmelio.home.fastread.doudou.module.activity;

/**
 * First step of the splash once its views are set: the permission round, which then starts the
 * services, the ad and the jump to home.
 */
class SplashStarter {

    static void start(AdSplashActivity activity) {
        activity.requestPermissions();
    }
}
