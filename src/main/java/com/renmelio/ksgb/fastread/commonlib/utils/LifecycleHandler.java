/*
 * Keeps ActivityMgr's activity list in step with activity creation and destruction, and calls
 * ALiSLS user("0") 30 seconds after an activity pauses unless some activity resumes first. The
 * pending call is cancelled by any resume, so it fires only when no activity has resumed for 30
 * seconds after the last pause. It receives these events only once registered as the application's
 * activity lifecycle callbacks.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr;

import io.reactivex.disposables.Disposable;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks{

  private boolean reported = false;
  private Disposable loadAdDisposable;
  /**
   * A Handler built with no Looper argument binds to the creating thread's looper, so this object
   * must be constructed on a thread that has one.
   */
  private Handler handler = new Handler();
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      ALiSLS.getInstance().user("0");
    }
  };

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    ActivityMgr.getInstance().addActivity(activity);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (null != this.loadAdDisposable && !this.loadAdDisposable.isDisposed()){
      this.loadAdDisposable.dispose();
      this.loadAdDisposable = null;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // removeCallbacks drops every pending post of this runnable, including several queued by
    // repeated pauses without a resume between them.
    handler.removeCallbacks(runnable);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    handler.postDelayed(runnable,30000);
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
