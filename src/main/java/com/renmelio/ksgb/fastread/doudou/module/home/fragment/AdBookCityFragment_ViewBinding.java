/*
 * Binds AdBookCityFragment's tab layout, pager, top bar and search icon from the given root view.
 * It attaches debounced click listeners so that a tap on the top bar calls onTopClicked and a tap
 * on the search icon calls onViewClicked. Only the two-argument constructor exists, so the caller
 * must supply the root view. unbind nulls the four fields and removes both listeners, and it
 * throws on a second call because target is cleared first.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;

public class AdBookCityFragment_ViewBinding implements Unbinder {
  private AdBookCityFragment target;

  /**
   * Both views are held only so that unbind can remove their click listeners.
   */
  private View topView;
  private View searchView;

  @UiThread
  public AdBookCityFragment_ViewBinding(final AdBookCityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view found has
    // a different type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // The top bar needs both the field and a listener, so it uses findRequiredView plus castView
    // rather than the typed lookup.
    view = Utils.findRequiredView(source, R.id.top, "field 'mTop' and method 'onTopClicked'");
    target.mTop = Utils.castView(view, R.id.top, "field 'mTop'", FrameLayout.class);
      topView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onTopClicked();
          }
      });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onViewClicked'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
      searchView = view;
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
    AdBookCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later call to unbind hits the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
    target.mTop = null;
    target.mSearch = null;

      // Removing the listeners stops the detached views from calling back into the fragment.
      topView.setOnClickListener(null);
      topView = null;
      searchView.setOnClickListener(null);
      searchView = null;
  }
}
