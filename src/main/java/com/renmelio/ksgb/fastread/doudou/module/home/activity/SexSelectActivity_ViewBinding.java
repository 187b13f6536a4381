/*
 * Binds the two icon views of a SexSelectActivity to its fields and sends a tap on either one to
 * the activity's onClick, passing the tapped view so that a single handler can tell the two apart.
 * The one-argument constructor searches from the window's decor view, so the activity's layout
 * must already be set when it runs. unbind clears the fields and listeners and may run only once,
 * because a second call throws.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;

public class SexSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there uses it to detect a repeated unbind.
   */
  private SexSelectActivity target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View maleIconView;
  private View femaleIconView;

  @UiThread
  public SexSelectActivity_ViewBinding(SexSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SexSelectActivity_ViewBinding(final SexSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.male_icon, "field 'mMaleIcon' and method 'onClick'");
    target.mMaleIcon = Utils.castView(view, R.id.male_icon, "field 'mMaleIcon'", CircleImageView.class);
    maleIconView = view;
    // The debouncing listener filters out rapid repeat taps before doClick forwards the view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_icon, "field 'mFemaleIcon' and method 'onClick'");
    target.mFemaleIcon = Utils.castView(view, R.id.female_icon, "field 'mFemaleIcon'", CircleImageView.class);
    femaleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaleIcon = null;
    target.mFemaleIcon = null;

    maleIconView.setOnClickListener(null);
    maleIconView = null;
    femaleIconView.setOnClickListener(null);
    femaleIconView = null;
  }
}
