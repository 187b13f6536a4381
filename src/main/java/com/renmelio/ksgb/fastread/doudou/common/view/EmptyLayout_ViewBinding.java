/*
 * Assigns EmptyLayout's bound fields from the views it inflated into itself and forwards taps on
 * the message container to its no-argument onClick. ButterKnife.bind(this) in EmptyLayout.init
 * finds this class and calls the one-argument constructor; unbind clears the fields and the
 * listener and may run once.
 */
package com.renmelio.ksgb.fastread.doudou.common.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class EmptyLayout_ViewBinding implements Unbinder {
  private EmptyLayout target;

  private View rlEmptyContainerView;

  @UiThread
  public EmptyLayout_ViewBinding(EmptyLayout target) {
    // The layout is itself the view tree, so it serves as the lookup root for its inflated
    // children.
    this(target, target);
  }

  @UiThread
  public EmptyLayout_ViewBinding(final EmptyLayout target, View source) {
    this.target = target;

    target.mTvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'mTvEmptyMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_empty_container, "field 'mRlEmptyContainer' and method 'onClick'");
    target.mRlEmptyContainer = view;
    rlEmptyContainerView = view;
    // The debounced listener ignores the clicked view and calls onClick with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEmptyLoading = Utils.findRequiredView(source, R.id.empty_loading, "field 'mEmptyLoading'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyLayout target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching already-nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmptyMessage = null;
    target.mRlEmptyContainer = null;
    target.mEmptyLoading = null;
    target.mEmptyLayout = null;

    rlEmptyContainerView.setOnClickListener(null);
    rlEmptyContainerView = null;
  }
}
