/*
 * Connects AdSelectedSixLayout to its inflated views. The constructor looks up each required child
 * by id and assigns it to the matching field, and it wires the change_container click to
 * onViewClicked. unbind reverses this so the layout no longer holds those views.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class AdSelectedSixLayout_ViewBinding implements Unbinder {
  private AdSelectedSixLayout target;

  private View changeContainerView;

  @UiThread
  public AdSelectedSixLayout_ViewBinding(AdSelectedSixLayout target) {
    // Uses the layout as its own view source, which is the case when ButterKnife.bind is given the
    // layout itself.
    this(target, target);
  }

  @UiThread
  public AdSelectedSixLayout_ViewBinding(final AdSelectedSixLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted field
    // name appears in that error.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mBookContainer = Utils.findRequiredViewAsType(source, R.id.book_container, "field 'mBookContainer'", LinearLayout.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainerView = view;
    // ButterKnife's debouncing listener drops a tap that comes too soon after the last one, so a
    // quick double tap triggers one refresh request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedSixLayout target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mBookContainer = null;
    target.mAdContainer = null;
    target.mChange = null;
    target.mChangeTip = null;
    target.mAdDivider = null;

    // Detaching the listener stops taps from reaching a layout that has been unbound.
    changeContainerView.setOnClickListener(null);
    changeContainerView = null;
  }
}
