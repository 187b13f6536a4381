/*
 * Binds the catalog activity's total label, order label, chapter list and empty layout from a root
 * view, and fails fast on a missing or wrongly typed view. Clicks on the order label go to the
 * activity's onClick through a debouncing listener. unbind nulls those fields, removes the click
 * listener and clears the activity reference, so calling it twice throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

public class BookCatalogActivity_ViewBinding implements Unbinder {
  private BookCatalogActivity target;

  /**
   * Holds the order label so unbind can detach its listener after the activity's field has been
   * nulled.
   */
  private View view7f090949;

  @UiThread
  public BookCatalogActivity_ViewBinding(BookCatalogActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCatalogActivity_ViewBinding(final BookCatalogActivity target, View source) {
    this.target = target;

    View view;
    target.textView_bookCalatlogTotal = Utils.findRequiredViewAsType(source, R.id.textView_bookCalatlogTotal, "field 'textView_bookCalatlogTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_orderByBookCatalog, "field 'textView_orderByBookCatalog' and method 'onClick'");
    target.textView_orderByBookCatalog = Utils.castView(view, R.id.textView_orderByBookCatalog, "field 'textView_orderByBookCatalog'", TextView.class);
    view7f090949 = view;
    // Repeat clicks in quick succession are filtered, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recylerView_bookCatalog = Utils.findRequiredViewAsType(source, R.id.recylerView_bookCatalog, "field 'recylerView_bookCatalog'", BetterRecyclerView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCatalogActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_bookCalatlogTotal = null;
    target.textView_orderByBookCatalog = null;
    target.recylerView_bookCatalog = null;
    target.empty_layout = null;

    view7f090949.setOnClickListener(null);
    view7f090949 = null;
  }
}
