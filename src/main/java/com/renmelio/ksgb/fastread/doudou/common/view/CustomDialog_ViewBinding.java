/*
 * Connects CustomDialog's annotated fields to views in the dialog window and routes both button
 * clicks to its onClick. ButterKnife.bind(dialog) finds this class by name and runs the
 * one-argument constructor. unbind reverses the work and may run only once.
 */
package com.renmelio.ksgb.fastread.doudou.common.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  private View cancelView;

  private View sureView;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target) {
    // A dialog's views live under its window's decor view, so lookups start there; the window must
    // already hold the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog_ViewBinding(final CustomDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    View view;
    // The same view is kept in cancelView so unbind can still detach its listener after the field
    // is cleared.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
    cancelView = view;
    // DebouncingOnClickListener drops further taps until the main thread runs its re-enable post,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerticalDivider = Utils.findRequiredView(source, R.id.vertical_divider, "field 'mVerticalDivider'");
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", Button.class);
    sureView = view;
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
    CustomDialog target = this.target;
    // A second unbind throws here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mDivider = null;
    target.mCancel = null;
    target.mVerticalDivider = null;
    target.mSure = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
