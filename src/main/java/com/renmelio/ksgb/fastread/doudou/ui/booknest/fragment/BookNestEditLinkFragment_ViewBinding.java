/*
 * Binds BookNestEditLinkFragment's book list and back view into its fields and routes back-view
 * clicks to onViewClicked. unbind clears both fields and detaches the listener. Both ids are
 * required, so a layout lacking either makes the constructor throw.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class BookNestEditLinkFragment_ViewBinding implements Unbinder {
  private BookNestEditLinkFragment target;

  private View backViewClickView;

  @UiThread
  public BookNestEditLinkFragment_ViewBinding(final BookNestEditLinkFragment target,
      View source) {
    this.target = target;

    target.recyclerViewLinkBooks = Utils.findRequiredViewAsType(source, R.id.recyclerView_linkBooks, "field 'recyclerViewLinkBooks'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backView, "field 'backView' and method 'onViewClicked'");
    target.backView = view;
    // Held here so unbind can remove the listener after the target's backView field has been
    // cleared.
    backViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookNestEditLinkFragment target = this.target;
    // Nulling the target before clearing fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLinkBooks = null;
    target.backView = null;

    // Clearing the listener releases the fragment reference held by the anonymous listener.
    backViewClickView.setOnClickListener(null);
    backViewClickView = null;
  }
}
