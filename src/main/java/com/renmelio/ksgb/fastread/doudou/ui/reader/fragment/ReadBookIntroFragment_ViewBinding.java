/*
 * Binds views of a ReadBookIntroFragment to its fields and wires two click handlers, in the form
 * Butter Knife bindings take. The constructor looks each view up by id in the source view and
 * fails if one is missing or of the wrong type. It also keeps the two clickable views so unbind
 * can detach their listeners. unbind clears every bound field and both listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.widget.CollapsedTextView;

public class ReadBookIntroFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its nulling is what marks the binding as cleared.
   */
  private ReadBookIntroFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewCommentOnTheDetails;

  private View viewAddComment;

  @UiThread
  public ReadBookIntroFragment_ViewBinding(final ReadBookIntroFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.RecyclerViewReadingSum = Utils.findRequiredViewAsType(source, R.id.RecyclerViewReading_sum, "field 'RecyclerViewReadingSum'", RecyclerView.class);
    target.RecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.RecyclerView_comment, "field 'RecyclerViewComment'", RecyclerView.class);
    target.RecyclerViewStillReading = Utils.findRequiredViewAsType(source, R.id.RecyclerView_stillReading, "field 'RecyclerViewStillReading'", RecyclerView.class);
    // Fetched untyped first because the same view both fills the field and receives the click
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.TextView_Comment_on_the_details, "field 'TextViewCommentOnTheDetails' and method 'onViewClicked'");
    target.TextViewCommentOnTheDetails = Utils.castView(view, R.id.TextView_Comment_on_the_details, "field 'TextViewCommentOnTheDetails'", TextView.class);
    viewCommentOnTheDetails = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, calling the onViewClicked(View) overload.
        target.onViewClicked(v);
      }
    });
    target.NestedScrollView = Utils.findRequiredViewAsType(source, R.id.NestedScrollView, "field 'NestedScrollView'", NestedScrollView.class);
    target.bookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'bookDesc'", CollapsedTextView.class);
    target.textViewBookTips = Utils.findRequiredViewAsType(source, R.id.textView_bookTips, "field 'textViewBookTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewAddComment, "field 'textViewAddComment' and method 'onViewClicked'");
    target.textViewAddComment = Utils.castView(view, R.id.textViewAddComment, "field 'textViewAddComment'", TextView.class);
    viewAddComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked overload, so the two clickable views reach different
        // methods.
        target.onViewClicked();
      }
    });
    target.linearLayoutCommentEmpty = Utils.findRequiredViewAsType(source, R.id.linearLayout_commentEmpty, "field 'linearLayoutCommentEmpty'", TextView.class);
    target.textViewTitleThree = Utils.findRequiredViewAsType(source, R.id.textView_title_three, "field 'textViewTitleThree'", TextView.class);
    target.bookDescNull = Utils.findRequiredViewAsType(source, R.id.book_descNull, "field 'bookDescNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadBookIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above throws on any later call.
    this.target = null;

    target.RecyclerViewReadingSum = null;
    target.RecyclerViewComment = null;
    target.RecyclerViewStillReading = null;
    target.TextViewCommentOnTheDetails = null;
    target.NestedScrollView = null;
    target.bookDesc = null;
    target.textViewBookTips = null;
    target.textViewAddComment = null;
    target.linearLayoutCommentEmpty = null;
    target.textViewTitleThree = null;
    target.bookDescNull = null;

    // Removing the listeners drops their captured reference to the target, so the views no longer
    // keep the fragment reachable.
    viewCommentOnTheDetails.setOnClickListener(null);
    viewCommentOnTheDetails = null;
    viewAddComment.setOnClickListener(null);
    viewAddComment = null;
  }
}
