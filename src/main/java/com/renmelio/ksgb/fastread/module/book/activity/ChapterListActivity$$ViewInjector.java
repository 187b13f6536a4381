/*
 * Puts the chapter list screen's four views into ChapterListActivity's fields, looking each one up
 * by id through the finder. It also sends clicks on the order toggle to the activity's onClick.
 * reset clears those fields again.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

public class ChapterListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ChapterListActivity target, Object source) {
    View view;
    // Each description string names the field and method for the finder's error message if the
    // layout lacks that id.
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.order_by, "field 'mOrderBy' and method 'onClick'");
    target.mOrderBy = (TextView) view;
    // The listener keeps the final target, so every click goes to that one activity instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls every field that inject set, so the activity keeps no view references afterwards.
   */
  public static void reset(ChapterListActivity target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mOrderBy = null;
    target.mSwipeRefresh = null;
  }
}
