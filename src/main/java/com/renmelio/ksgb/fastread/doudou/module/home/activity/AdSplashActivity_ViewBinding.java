/*
 * Connects AdSplashActivity's appLogo field to the R.id.app_logo view and clears it again on
 * unbind. The one-argument constructor searches the window's decor view. unbind nulls the field
 * and may be called only once.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

/**
 * Fills the splash's bound logo view (what ButterKnife's processor writes for its @BindView field).
 */
public class AdSplashActivity_ViewBinding implements Unbinder {
  private AdSplashActivity target;

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target) {
    // Using the decor view as the root lets the lookup find views anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target, View source) {
    this.target = target;
    // ButterKnife's findRequiredViewAsType fails with an exception if the view is missing or is
    // not an ImageView.
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'appLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSplashActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLogo = null;
  }
}
