/*
 * Binds MessageFragment's view fields from its inflated layout and clears them again.
 * ButterKnife.inject calls inject, and ButterKnife.reset calls reset.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;

public class MessageFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose last argument names the field in the error reported
   * when the view is absent. The result is then cast to the field's type, so the layout must hold
   * the matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, final MessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TitlebarView) view;
    view = finder.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mTitlePlaceHolder = view;
  }

  /**
   * Nulls every bound field so the fragment holds no views after its view is destroyed.
   */
  public static void reset(MessageFragment target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mTitle = null;
    target.mTitlePlaceHolder = null;
  }
}
