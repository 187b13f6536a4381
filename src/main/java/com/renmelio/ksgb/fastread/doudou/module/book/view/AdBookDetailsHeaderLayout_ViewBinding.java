/*
 * Wires AdBookDetailsHeaderLayout to its inflated views. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it. It also attaches debounced click
 * listeners on the chapter list and the last-chapter container, and both forward to onViewClicked.
 * unbind reverses this by nulling every field and detaching both listeners, and it may run only
 * once.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.view.CollapsedTextView;

public class AdBookDetailsHeaderLayout_ViewBinding implements Unbinder {
  private AdBookDetailsHeaderLayout target;

  /**
   * Held only so unbind can remove the click listener from the chapter list view; view2131231096
   * plays the same role for the last-chapter container.
   */
  private View view2131230895;

  private View view2131231096;

  /**
   * Uses the target itself as the view to search, which fits a layout that inflated its content
   * into itself.
   */
  @UiThread
  public AdBookDetailsHeaderLayout_ViewBinding(AdBookDetailsHeaderLayout target) {
    this(target, target);
  }

  @UiThread
  public AdBookDetailsHeaderLayout_ViewBinding(final AdBookDetailsHeaderLayout target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in the message, if the id is missing from source or the
    // view has another type. A layout change therefore surfaces at bind time rather than as a
    // later null.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mWords = Utils.findRequiredViewAsType(source, R.id.words, "field 'mWords'", TextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'mBookStatus'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", CollapsedTextView.class);
    // chapter_list is both a field and a click source. It is found once as a plain View, then cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.chapter_list, "field 'mChapterList' and method 'onViewClicked'");
    target.mChapterList = Utils.castView(view, R.id.chapter_list, "field 'mChapterList'", TextView.class);
    view2131230895 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLastChapterInfo = Utils.findRequiredViewAsType(source, R.id.last_chapter_info, "field 'mLastChapterInfo'", TextView.class);
    target.mLastChapterTime = Utils.findRequiredViewAsType(source, R.id.last_chapter_time, "field 'mLastChapterTime'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    // last_chapter_container has no field, only the click binding, so the view is kept solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.last_chapter_container, "method 'onViewClicked'");
    view2131231096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBookDetailsHeaderLayout target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mBookTitle = null;
    target.mLabel = null;
    target.mAuthor = null;
    target.mWords = null;
    target.mBookStatus = null;
    target.mBookDesc = null;
    target.mChapterList = null;
    target.mLastChapterInfo = null;
    target.mLastChapterTime = null;
    target.mAdContainer = null;

    // Clearing the listeners drops their reference to the target, after which taps on these views
    // do nothing.
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131231096.setOnClickListener(null);
    view2131231096 = null;
  }
}
