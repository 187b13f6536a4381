/*
 * Receives every activity lifecycle event for the app and applies app-wide side effects before
 * passing each event to an optional LifecycleHelper. Creation registers the activity with
 * ActivityMgr, and destruction removes it, so that registry tracks the live activities.
 * BaseActivity screens also trigger a version check, and the main screen finishes every other
 * tracked activity. Each callback forwards to the helper only when one was supplied, which makes
 * the helper the place for splash-ad logic.
 */
package com.renmelio.ksgb.fastread.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionUpdateManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {


    /**
     * Null when the no-argument constructor is used, which is why every callback checks it before
     * forwarding.
     */
    private LifecycleHelper mLifecycleHelper;

    public LifecycleHandler() {
    }

    public LifecycleHandler(LifecycleHelper lifecycleHelper) {
        mLifecycleHelper = lifecycleHelper;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Log.d("LifecycleHandler", "onActivityCreated-------" + activity);
        ActivityMgr.getInstance().addActivity(activity);

        if (activity instanceof BaseActivity) {

            // Runs for every BaseActivity created, passing false as the second argument;
            // onActivityDestroyed clears the manager's reference again.
            VersionUpdateManager.getInstance().checkVersion(activity, false);

            if (activity instanceof AppMainActivity) {
                // Opening the main screen closes every other tracked activity, keeping only
                // instances of AppMainActivity's own class.
                ActivityMgr.getInstance().finishAllExcept(activity.getClass());
            }
        }
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("LifecycleHandler", "onActivityStarted-------" + activity);
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("LifecycleHandler", "onActivityResumed-------" + activity);
        // Retries device-id registration on every resume for as long as no user id is stored, not
        // just once per launch.
        if (TextUtils.isEmpty(UserUtils.getUserId())) {
            BindHelper.regiserByDeviceId();
        }
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("LifecycleHandler", "onActivityPaused-------" + activity);

        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("LifecycleHandler", "onActivityStopped-------" + activity);
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("LifecycleHandler", "onActivitySaveInstanceState-------" + activity);
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivitySaveInstanceState(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("LifecycleHandler", "onActivityDestroyed-------" + activity);
        // Clears the version manager's reference on any activity's destruction, not only the one
        // passed to checkVersion.
        VersionUpdateManager.getInstance().clearReference();

        ActivityMgr.getInstance().removeActivity(activity);
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onActivityDestroyed(activity);
        }
        // Cancels any shared toast so it does not stay on screen after its activity is gone.
        ToastUtil.cancelStaticToast();
    }
}
