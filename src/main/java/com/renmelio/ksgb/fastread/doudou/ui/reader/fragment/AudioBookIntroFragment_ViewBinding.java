/*
 * Binds views of AudioBookIntroFragment's layout to the fragment's fields, and wires three of them
 * to its click handlers. The constructor looks each view up by id under source; the findRequired
 * and castView helpers throw if a view is missing or of the wrong type. Two clickable views pass
 * the clicked view to onViewClicked(View), while the add-comment view calls onViewClicked() with
 * no argument. The views that get listeners are kept in fields so that unbind can detach them.
 * unbind can run once; a second call throws.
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

public class AudioBookIntroFragment_ViewBinding implements Unbinder {
  private AudioBookIntroFragment target;

  /**
   * Holds the comment-details view, as do the two fields below for their views, so unbind can
   * remove the listeners after the target's fields are nulled.
   */
  private View commentDetailsView;

  private View bookDescView;

  private View addCommentView;

  @UiThread
  public AudioBookIntroFragment_ViewBinding(final AudioBookIntroFragment target, View source) {
    this.target = target;

    View view;
    target.RecyclerViewReadingSum = Utils.findRequiredViewAsType(source, R.id.RecyclerViewReading_sum, "field 'RecyclerViewReadingSum'", RecyclerView.class);
    target.RecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.RecyclerView_comment, "field 'RecyclerViewComment'", RecyclerView.class);
    target.RecyclerViewStillReading = Utils.findRequiredViewAsType(source, R.id.RecyclerView_stillReading, "field 'RecyclerViewStillReading'", RecyclerView.class);
    // The description string names both the field and the click method, and it appears in the
    // error thrown when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.TextView_Comment_on_the_details, "field 'TextViewCommentOnTheDetails' and method 'onViewClicked'");
    // castView reuses the view already found and checks that it is a TextView before it is stored
    // on the target.
    target.TextViewCommentOnTheDetails = Utils.castView(view, R.id.TextView_Comment_on_the_details, "field 'TextViewCommentOnTheDetails'", TextView.class);
    commentDetailsView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.NestedScrollView = Utils.findRequiredViewAsType(source, R.id.NestedScrollView, "field 'NestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.book_desc, "field 'bookDesc' and method 'onViewClicked'");
    target.bookDesc = Utils.castView(view, R.id.book_desc, "field 'bookDesc'", CollapsedTextView.class);
    bookDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textViewBookTips = Utils.findRequiredViewAsType(source, R.id.textView_bookTips, "field 'textViewBookTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewAddComment, "field 'textViewAddComment' and method 'onViewClicked'");
    target.textViewAddComment = Utils.castView(view, R.id.textViewAddComment, "field 'textViewAddComment'", TextView.class);
    addCommentView = view;
    // Unlike the other two listeners, this one calls the no-argument onViewClicked, so the
    // fragment gets no clicked view here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // Bound as a TextView, so the view with this id must be a TextView or the lookup throws.
    target.linearLayoutCommentEmpty = Utils.findRequiredViewAsType(source, R.id.linearLayout_commentEmpty, "field 'linearLayoutCommentEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookIntroFragment target = this.target;
    // A cleared target marks bindings already released, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a failure further down still leaves this
    // binder marked as unbound.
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

    // Removing the listeners drops the references the anonymous listeners hold to the fragment.
    commentDetailsView.setOnClickListener(null);
    commentDetailsView = null;
    bookDescView.setOnClickListener(null);
    bookDescView = null;
    addCommentView.setOnClickListener(null);
    addCommentView = null;
  }
}
