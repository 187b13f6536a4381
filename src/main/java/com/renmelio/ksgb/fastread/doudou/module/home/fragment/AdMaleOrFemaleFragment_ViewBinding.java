/*
 * Butter Knife binding for AdMaleOrFemaleFragment. The constructor copies five views from the
 * source view into the fragment's fields, looking each one up by resource id. unbind nulls those
 * fields and can run only once per binding.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AdMaleOrFemaleFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private AdMaleOrFemaleFragment target;

  @UiThread
  public AdMaleOrFemaleFragment_ViewBinding(AdMaleOrFemaleFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.mRecylerViewBottom = Utils.findRequiredViewAsType(source, R.id.recyler_view_bottom, "field 'mRecylerViewBottom'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mScrollToTop = Utils.findRequiredViewAsType(source, R.id.scroll_to_top, "field 'mScrollToTop'", ImageView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'mPlaceHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdMaleOrFemaleFragment target = this.target;
    // A second unbind call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerViewBottom = null;
    target.mSwipeRefresh = null;
    target.mScrollToTop = null;
    target.mEmptyLayout = null;
    target.mPlaceHolder = null;
  }
}
