/*
 * Binds the search screen's views and clicks: the constructor finds each view by id in the source
 * view, which defaults to the activity's decor view, assigns it to the activity's field, and
 * attaches debounced listeners that call searchContentDelete, searchBookBack and searchBook.
 * unbind reverses this by nulling the fields and removing the listeners, and a second call throws
 * IllegalStateException. The three clickable views are kept in fields only so their listeners can
 * be removed.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.bookshelf.searchlayout.SearchBookDefaultLayout;

public class SearchBookActivity_ViewBinding implements Unbinder {
  private SearchBookActivity target;

  private View view2131297366;

  private View view2131297365;

  private View view2131298658;

  @UiThread
  public SearchBookActivity_ViewBinding(SearchBookActivity target) {
    // Without a source view, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBookActivity_ViewBinding(final SearchBookActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the given field text when the view is missing from the layout.
    target.editText_searchContent = Utils.findRequiredViewAsType(source, R.id.editText_searchContent, "field 'editText_searchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageView_searchContentDelete, "field 'imageView_searchContentDelete' and method 'searchContentDelete'");
    target.imageView_searchContentDelete = Utils.castView(view, R.id.imageView_searchContentDelete, "field 'imageView_searchContentDelete'", ImageView.class);
    view2131297366 = view;
    // ButterKnife's debouncing listener drops further clicks that come right after one it handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchContentDelete();
      }
    });
    target.searchBookDefaultLayout_layout = Utils.findRequiredViewAsType(source, R.id.searchBookDefaultLayout_layout, "field 'searchBookDefaultLayout_layout'", SearchBookDefaultLayout.class);
    target.frameLaout_searchResult = Utils.findRequiredViewAsType(source, R.id.frameLaout_searchResult, "field 'frameLaout_searchResult'", FrameLayout.class);
    // Optional lookup, so the field is null when the layout has no such view.
    target.recyclerView_searching = Utils.findOptionalViewAsType(source, R.id.recyclerView_searching, "field 'recyclerView_searching'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageView_searchBookBack, "method 'searchBookBack'");
    view2131297365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBookBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_searchBook, "method 'searchBook'");
    view2131298658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText_searchContent = null;
    target.imageView_searchContentDelete = null;
    target.searchBookDefaultLayout_layout = null;
    target.frameLaout_searchResult = null;
    target.recyclerView_searching = null;

    // Removing the listeners stops the views from calling into the unbound activity.
    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131297365.setOnClickListener(null);
    view2131297365 = null;
    view2131298658.setOnClickListener(null);
    view2131298658 = null;
  }
}
