/*
 * Binds the list fragment's recycler view, empty layout, swipe-refresh layout and recycler
 * container by id. reset nulls the same four fields once the view is gone.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

public class BaseListFragment$$ViewInjector {
  /**
   * Lookups run in field order. A missing id makes the finder fail with the quoted field name, and
   * a view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final BaseListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv_container, "field 'mRvContainer'");
    target.mRvContainer = (FrameLayout) view;
  }

  public static void reset(BaseListFragment target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mRvContainer = null;
  }
}
