/*
 * Forwards each of the seven activity lifecycle callbacks to one LifecycleHelper, passing only the
 * activity.
 */
package com.renmelio.ksgb.fastread.doudou.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands every activity's lifecycle events to the LifecycleHelper.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in the constructor; every callback goes to this same helper.
     */
    private final LifecycleHelper mLifecycleHelper;

    public LifecycleHandler(LifecycleHelper lifecycleHelper) {
        mLifecycleHelper = lifecycleHelper;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved state is dropped, so the helper cannot tell a fresh start from a restored one.
        mLifecycleHelper.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mLifecycleHelper.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifecycleHelper.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifecycleHelper.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mLifecycleHelper.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // outState is not passed on, so the helper cannot add anything to the saved state.
        mLifecycleHelper.onActivitySaveInstanceState(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mLifecycleHelper.onActivityDestroyed(activity);
    }
}
