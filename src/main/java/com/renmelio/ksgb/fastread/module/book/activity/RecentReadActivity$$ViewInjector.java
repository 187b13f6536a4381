/*
 * Binds the recent-read activity's view fields to views found by id through ButterKnife's Finder,
 * and clears them again in reset. Inject looks each view up in the given source, casts it to the
 * field's type and stores it on the target. It also wires a click on the delete button to
 * processDelBooks.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;

public class RecentReadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity target, Object source) {
    View view;
    // Each description string names the field, and the bound method where there is one, for the
    // failure reported when the id is absent from source.
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.shelf_del_btn, "field 'mShelfDelBtn' and method 'processDelBooks'");
    target.mShelfDelBtn = (Button) view;
    // The anonymous listener captures the final target, so clicks reach the same activity instance
    // that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.processDelBooks();
        }
      });
    target.mTitleLayout = (TitlebarView) finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.title_place_holder, "field 'mFTitlePlaceHolder'");
    target.mFTitlePlaceHolder = view;
  }
  /**
   * Nulls every field set by inject, so the target no longer holds the views after unbinding.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitleLayout = null;
    target.mFTitlePlaceHolder = null;
  }
}
