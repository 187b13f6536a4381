/*
 * Mirrors activity lifetimes into the shared ActivityMgr instance: each activity is added when it
 * is created and removed when it is destroyed. The other five lifecycle callbacks do nothing. The
 * platform calls these methods only after this handler is registered with the Application, and
 * that registration has to happen before any activity starts.
 */
package com.renmelio.common.fastread.doudou.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;

/**
 * Keeps ActivityMgr's stack of open activities.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityMgr.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityMgr.getInstance().removeActivity(activity);
    }
}
