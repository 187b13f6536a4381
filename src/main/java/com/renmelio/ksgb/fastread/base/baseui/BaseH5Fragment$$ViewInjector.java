/*
 * Binds six views from the H5 fragment's layout to the fragment's fields by id, and clears them
 * again. inject looks up each id in source and casts the view to the field's type. reset sets the
 * same six fields back to null, so it belongs after the fragment's view is torn down.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout;

public class BaseH5Fragment$$ViewInjector {
  /**
   * Every lookup is required: if an id is absent from source the finder fails, and the quoted text
   * names the field in its message.
   */
  public static void inject(ButterKnife.Finder finder, final BaseH5Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mRootContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (MySwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.extra_container, "field 'mExtraContainer'");
    target.mExtraContainer = (FrameLayout) view;
  }

  public static void reset(BaseH5Fragment target) {
    target.mProgressBar = null;
    target.mContainer = null;
    target.mEmptyLayout = null;
    target.mRootContainer = null;
    target.mSwipeRefresh = null;
    target.mExtraContainer = null;
  }
}
