/*
 * Generated ButterKnife binder that finds the header's four views in a source view, stores them in
 * the target's fields, and wires the change view's click to onViewClicked; unbind reverses this
 * and can run only once.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;

public class AdSelectedTopicHeaderLayout_ViewBinding implements Unbinder {
  private AdSelectedTopicHeaderLayout target;

  /**
   * Keeps the change view so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view1338;

  @UiThread
  public AdSelectedTopicHeaderLayout_ViewBinding(AdSelectedTopicHeaderLayout target) {
    // Uses the layout itself as the view tree to search, which is what ButterKnife.bind(view)
    // reaches from init.
    this(target, target);
  }

  @UiThread
  public AdSelectedTopicHeaderLayout_ViewBinding(final AdSelectedTopicHeaderLayout target,
      View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerLayout.class);
    // One lookup serves both the mChange field and the click handler; a missing R.id.change fails
    // here, and the description string is used in the error message.
    view = Utils.findRequiredView(source, R.id.change, "field 'mChange' and method 'onViewClicked'");
    target.mChange = Utils.castView(view, R.id.change, "field 'mChange'", TextView.class);
    view1338 = view;
    // The debouncing listener drops a repeated tap that arrives before it re-enables, so a quick
    // double tap opens the topic list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedTopicHeaderLayout target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mChange = null;
    target.mDivider = null;
    target.mLabel = null;

    view1338.setOnClickListener(null);
    view1338 = null;
  }
}
