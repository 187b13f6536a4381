/*
 * Attaches the hot-list fragment's views from a root view to the fragment's fields, and fails fast
 * if a required view is missing or has the wrong type. Clicks on the issue button go to the
 * fragment's onViewClicked through a debouncing listener. unbind reverses this: it nulls each
 * bound field, detaches the click listener and drops the fragment reference, so a second call
 * throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookNestHotFragment_ViewBinding implements Unbinder {
  private BookNestHotFragment target;

  /**
   * Keeps the issue button itself so unbind can still remove its click listener after the
   * fragment's field has been nulled.
   */
  private View view7f090197;

  @UiThread
  public BookNestHotFragment_ViewBinding(final BookNestHotFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewBookNestHot = Utils.findRequiredViewAsType(source, R.id.recyclerView_bookNest_hot, "field 'recyclerViewBookNestHot'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_issue, "field 'buttonIssue' and method 'onViewClicked'");
    target.buttonIssue = Utils.castView(view, R.id.button_issue, "field 'buttonIssue'", Button.class);
    view7f090197 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onViewClicked, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.smartRefreshLayoutRecentRead = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_recentRead, "field 'smartRefreshLayoutRecentRead'", SmartRefreshLayout.class);
    target.emptyContentLayoutFragmentList = Utils.findRequiredViewAsType(source, R.id.emptyContentLayout_fragmentList, "field 'emptyContentLayoutFragmentList'", EmptyContentLayout.class);
    target.scrollToTop = Utils.findRequiredViewAsType(source, R.id.scroll_to_top, "field 'scrollToTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookNestHotFragment target = this.target;
    // this.target doubles as the "still bound" flag: it becomes null only in a previous unbind,
    // which is why a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewBookNestHot = null;
    target.buttonIssue = null;
    target.smartRefreshLayoutRecentRead = null;
    target.emptyContentLayoutFragmentList = null;
    target.scrollToTop = null;

    view7f090197.setOnClickListener(null);
    view7f090197 = null;
  }
}
