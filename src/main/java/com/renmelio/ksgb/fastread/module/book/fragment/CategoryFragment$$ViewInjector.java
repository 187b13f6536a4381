/*
 * Binds CategoryFragment's three view fields to views looked up by id in the given source, casting
 * each to its declared type, and nulls them again in reset.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

public class CategoryFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, and the quoted field name goes into that error.
   */
  public static void inject(ButterKnife.Finder finder, final CategoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_view, "field 'mRecylerView'");
    target.mRecylerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.rv_container, "field 'mRvContainer'");
    target.mRvContainer = (FrameLayout) view;
  }

  /**
   * Dropping these references lets the views be collected once the fragment's view is gone.
   */
  public static void reset(CategoryFragment target) {
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mRvContainer = null;
  }
}
