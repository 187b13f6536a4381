/*
 * Binds the seven view fields of BookShelfFragment to views found by resource id, and clears them
 * again. ButterKnife.inject runs inject after the layout is inflated, and ButterKnife.reset runs
 * reset when the view is destroyed.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;

public class BookShelfFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when source has no view with that id.
   * A missing view therefore stops binding at that field rather than leaving it null. Each cast
   * must match the widget type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final BookShelfFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.shelf_del_btn, "field 'mShelfDelBtn'");
    target.mShelfDelBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitle'");
    target.mTitle = (TitlebarView) view;
    view = finder.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mTitlePlaceHolder = view;
    view = finder.findRequiredView(source, R.id.rv_container, "field 'mRvContainer'");
    target.mRvContainer = (FrameLayout) view;
  }

  /**
   * Nulls every field that inject set, so code running after the view is gone must check these
   * fields for null.
   */
  public static void reset(BookShelfFragment target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitle = null;
    target.mTitlePlaceHolder = null;
    target.mRvContainer = null;
  }
}
