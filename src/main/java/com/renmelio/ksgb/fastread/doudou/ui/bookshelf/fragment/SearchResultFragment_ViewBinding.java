/*
 * Looks up the three views of a SearchResultFragment by resource id and stores them in its fields
 * when constructed, then sets those fields to null on unbind. The target is kept until unbind, and
 * a second unbind throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.smartRefreshLayout_searchResult = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_searchResult, "field 'smartRefreshLayout_searchResult'", SmartRefreshLayout.class);
    target.betterRecyclerView_searchResult = Utils.findRequiredViewAsType(source, R.id.betterRecyclerView_searchResult, "field 'betterRecyclerView_searchResult'", BetterRecyclerView.class);
    target.emptyLayout_searchReasult = Utils.findRequiredViewAsType(source, R.id.emptyLayout_searchReasult, "field 'emptyLayout_searchReasult'", EmptyContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // Clearing target first makes unbind work only once, so a repeated call is reported and does
    // not pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout_searchResult = null;
    target.betterRecyclerView_searchResult = null;
    target.emptyLayout_searchReasult = null;
  }
}
