/*
 * Connects AdSelectedThreeLayout to its inflated views. The constructor finds the title, tip and
 * both row containers by id and assigns them to fields, and it routes change_container taps to
 * onViewClicked. unbind clears those fields and the listener.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class AdSelectedThreeLayout_ViewBinding implements Unbinder {
  private AdSelectedThreeLayout target;

  private View changeContainerView;

  @UiThread
  public AdSelectedThreeLayout_ViewBinding(AdSelectedThreeLayout target) {
    // Uses the layout as its own view source, the case when the layout is bound to itself.
    this(target, target);
  }

  @UiThread
  public AdSelectedThreeLayout_ViewBinding(final AdSelectedThreeLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the quoted name appears
    // in the message.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainerView = view;
    // ButterKnife's debouncing listener ignores a tap that comes too soon after the last one.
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
    AdSelectedThreeLayout target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChangeTip = null;
    target.mTopContainer = null;
    target.mBottomContainer = null;

    changeContainerView.setOnClickListener(null);
    changeContainerView = null;
  }
}
