/*
 * Binds the three required views of FreeLimitListActivity by id. inject looks up each view in the
 * source, casts it and stores it in the matching field, and reset sets those same fields back to
 * null so the activity no longer holds the views.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

public class FreeLimitListActivity$$ViewInjector {
  /**
   * Each lookup passes a description of the target field, which ButterKnife's finder puts in its
   * error when the id is not found in the source.
   */
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.book.activity.FreeLimitListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
  }

  public static void reset(com.renmelio.ksgb.fastread.module.book.activity.FreeLimitListActivity target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
  }
}
