/*
 * Binds BookNestFragment's pager, status-bar spacer, tab indicator, switch image and tip image
 * into its fields. Clicks on both images go to the single onViewClicked(View) handler, which tells
 * them apart by view id. unbind nulls the fields and detaches both listeners, and a second unbind
 * throws IllegalStateException.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.doudou.view.global.ForbidViewPager;

public class BookNestFragment_ViewBinding implements Unbinder {
  private BookNestFragment target;

  /**
   * Kept apart from the target's fields, so unbind can remove the listeners after those fields are
   * nulled.
   */
  private View stateSwitchClickView;

  private View tipsClickView;

  @UiThread
  public BookNestFragment_ViewBinding(final BookNestFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ForbidViewPager.class);
    // Bound as a plain View, since the fragment only changes its layout parameters.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.dynamicpagerIndicator = Utils.findRequiredViewAsType(source, R.id.dynamicpagerIndicator, "field 'dynamicpagerIndicator'", DynamicPagerIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageView_stateSwitch, "field 'imageViewStateSwitch' and method 'onViewClicked'");
    target.imageViewStateSwitch = Utils.castView(view, R.id.imageView_stateSwitch, "field 'imageViewStateSwitch'", ImageView.class);
    stateSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so the shared handler can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_tips, "field 'imageViewTips' and method 'onViewClicked'");
    target.imageViewTips = Utils.castView(view, R.id.imageView_tips, "field 'imageViewTips'", ImageView.class);
    tipsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookNestFragment target = this.target;
    // Nulling the target first makes a repeated unbind throw instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewStatusBar = null;
    target.dynamicpagerIndicator = null;
    target.imageViewStateSwitch = null;
    target.imageViewTips = null;

    // Each anonymous listener holds the fragment, so both are removed to release it.
    stateSwitchClickView.setOnClickListener(null);
    stateSwitchClickView = null;
    tipsClickView.setOnClickListener(null);
    tipsClickView = null;
  }
}
